/*
 * Shows a list of praise entries, or an empty-state view when there are none. doOnCreate builds
 * the views, adapter, presenter and handler, reads the page size and ranking list type from the
 * intent, asks the presenter to load, and sends exposure reports for type 0 or 1. List results
 * reach the screen as SportUIHandler messages that call updateList, which swaps between the list
 * and the empty view. Clicks on the back view finish the activity, and load errors are only
 * logged.
 */
package com.tencent.mobileqq.activity.sport.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.tencent.mobileqq.activity.sport.adapter.SportPraiseTodayAdapter;
import com.tencent.mobileqq.activity.sport.presenter.SportPraiseTodayDetailActivityPresenter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.statistics.dc.ReportDC04962;
import com.tencent.mobileqq.statistics.dc.ReportDC04962DataModel;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.sport.R;
import com.tencent.widget.XListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 *  运动排行榜 模块 -> 获赞列表页
 */

public class SportPraiseTodayDetailActivity extends BaseActivity implements View.OnClickListener, IViewExceptionCallback {
    private XListView listView;
    /**排行api*/
    private SportPraiseTodayDetailActivityPresenter presenter;
    /**排行list视图适配器*/
    private SportPraiseTodayAdapter adapter;
    //进入页面时后传过来的 排行榜类型
    private int rankingListType = 0;
    /**空列表提示视图*/
    private View emptyView;


    //---------------------------------以下为更新UI的内部类------------------------------------

    public static class SportUIHandler extends Handler {
        /**
         * The soft reference keeps a queued message from holding the activity reachable;
         * handleMessage drops messages once the activity is gone or finishing.
         */
        private SoftReference<SportPraiseTodayDetailActivity> activityRef;
        private SportUIHandler(SportPraiseTodayDetailActivity activity) {
            activityRef = new SoftReference<SportPraiseTodayDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SportPraiseTodayDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Placing default first does not change matching. Case 0 falls through to case 2 when
            // its payload is not an ArrayList, so a bad payload shows the empty view.
            switch (msg.what)
            {
                default:
                    break;
                case 0:
                    Object payload = msg.obj;
                    if ((payload instanceof ArrayList)) {
                        activity.updateList((ArrayList)payload);
                        return;
                    }
                case 2:
                    activity.updateList(null);
                    return;
            }
        }
    }

    private SportUIHandler uiHandler;
    //---------------------------------以下继承父类--------------------------------------------

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        // initViews must run before the intent is read, because setupAdapter creates the presenter
        // that setPageSize is called on.
        setContentView(R.layout.a);
        initViews();
        // Without an intent, setPageSize is never called and the type stays 0.
        if (getIntent() != null) {
            //参数 Num —> 10
            int i = getIntent().getIntExtra("num", 10);
            // 0 and 1 pick which exposure report is sent below; any other value sends none.
            this.rankingListType = getIntent().getIntExtra("rankingListType", 0);
            presenter.setPageSize(i);
        }

        //相应api
        presenter.loadTodayPraises();

        ReportDC04962DataModel.Builder builder;
        if (0 == this.rankingListType) {
            //上报
            DataReportUtils.report(this.app, DataReportUtils.buildSptTodayLikeReport().setOpName("exp_todaylike").build(this.app));
            builder = new ReportDC04962DataModel.Builder();
            // Module 13 is used in both branches; only the sub-module, 1 here and 2 below, tells
            // the two list types apart.
            ReportDC04962.report(this.app, builder.setModule(13).setSubModule(1).build(this.app));
        } else if (1 == this.rankingListType) {
            //上报
            DataReportUtils.report(this.app, DataReportUtils.buildKmAccLikeReport().setOpName("exp_acclike").build(this.app));
            builder = new ReportDC04962DataModel.Builder();
            ReportDC04962.report(this.app, builder.setModule(13).setSubModule(2).build(this.app));
        }
        return true;
    }

    //---------------------------------以下为设置视图--------------------------------------------

    private void initViews() {
       findViews();
        setupAdapter();
    }

    private void findViews() {
        //排行列表视图
        this.listView = ((XListView)findViewById(R.id.l));
        findViewById(R.id.e).setOnClickListener(this);
        this.emptyView = findViewById(R.id.o);
    }

    private void setupAdapter() {
        adapter = new SportPraiseTodayAdapter(this, (QQAppInterface)getAppRuntime());
        listView.setAdapter(adapter);
        presenter = new SportPraiseTodayDetailActivityPresenter(this);
        // The handler is created on the thread running doOnCreate, so its messages are handled on
        // that thread's looper, where views can be touched.
        uiHandler = new SportUIHandler(this);
    }


    //------------------------------------以下为内部定义的UI更新 方法----------------------------------

    public void updateList(ArrayList list) {
        // A null list and an empty list both end in the empty view.
        if (list != null && list.size() != 0) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            return;
        }
         showEmptyView();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }



    //------------------------------以下继承系统------------------------------------



    @Override
    protected void requestWindowFeature(Intent intent) {
        // Calls the Activity overload that takes a feature id, which removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.e) {
            finish();
        }
    }

    @Override
    public void onError(int failCode, String failMessage) {
        // Failures are only logged; the list and the empty view keep their current state.
        QLog.d("SportPraiseTodayDetailActivity", 1, "failCode:" + failCode + "; fialStr:" + failMessage);
    }

    public int getRankingListType() {
        return rankingListType;
    }

    /**
     * Lets code holding this activity post list results as messages with what 0 or 2.
     */
    public SportUIHandler getUiHandler() {
        return uiHandler;
    }
}
