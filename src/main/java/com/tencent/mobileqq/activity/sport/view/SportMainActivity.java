package com.tencent.mobileqq.activity.sport.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.sport.adapter.SportMainAdapter;
import com.tencent.mobileqq.activity.sport.model.entity.CircleEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportDailyReportEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportMainEntity;
import com.tencent.mobileqq.activity.sport.presenter.SportMainActivityPresenter;
import com.tencent.mobileqq.util.SharePreferenceUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.modules.sport.R;
import com.tencent.widget.XListView;

import java.util.ArrayList;

/**
 * The sport home (Module_Sport's screen): the account's circle (its steps, place, likes and new
 * messages) over the step ranking of its friends, a page at a time; a row's button likes that
 * friend. The likes open the list of today's likes, the new messages the list of all of them. Its
 * presenter talks to the sport server and calls back the view methods here.
 */
public class SportMainActivity extends BaseActivity implements View.OnClickListener, IViewExceptionCallback {
    private static final String TAG = "SportMainActivity";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SportMainEntity mainEntity = new SportMainEntity();
    private SportMainActivityPresenter presenter;
    private SportMainAdapter adapter;
    private XListView listView;
    private View loadingView;
    private TextView reportView;
    private SportDonutView donutView;
    private TextView stepsView, rankView, likesView, newMessagesView;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.sport_main);
        listView = (XListView) findViewById(R.id.sport_list);
        loadingView = findViewById(R.id.sport_loading);
        reportView = (TextView) findViewById(R.id.sport_report_text);
        reportView.setOnClickListener(this);
        View header = View.inflate(this, R.layout.sport_main_header, null);
        donutView = (SportDonutView) header.findViewById(R.id.sport_donut);
        stepsView = (TextView) header.findViewById(R.id.sport_steps);
        rankView = (TextView) header.findViewById(R.id.sport_rank);
        likesView = (TextView) header.findViewById(R.id.sport_likes);
        newMessagesView = (TextView) header.findViewById(R.id.sport_new_messages);
        likesView.setOnClickListener(this);
        newMessagesView.setOnClickListener(this);
        listView.addHeaderView(header);
        adapter = new SportMainAdapter(this, app);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                // the last row shows: the next page
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount && !presenter.isLoading() && !presenter.isNoMore()
                        && !mainEntity.getItems().isEmpty()) {
                    presenter.loadMore();
                }
            }
        });
        // today's steps as the step counter last saved them; the ranking's answer moves them aside
        String step = SharePreferenceUtils.getString(this, app.getAccount() + "_LastStepCount");
        if (step.length() > 0) {
            mainEntity.getCircle().setSteps(Integer.parseInt(step));
        }
        presenter = new SportMainActivityPresenter(this);
        presenter.refresh();
        return true;
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Handler getHandler() {
        return handler;
    }

    public SportMainEntity getMainEntity() {
        return mainEntity;
    }

    public CircleEntity getCurrentCircle() {
        return mainEntity.getCircle();
    }

    public void showLoading() {
        handler.post(new Runnable() {
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The ranking came (first page or a further one): the header and the rows show it. */
    public void onDataLoaded() {
        loadingView.setVisibility(View.GONE);
        refreshHeader();
        refreshList();
    }

    public void onNoMoreData() {
        QLog.d(TAG, 1, "ranking ends at " + mainEntity.getItems().size() + " rows");
    }

    public void refreshHeader() {
        CircleEntity circle = mainEntity.getCircle();
        donutView.setCircleDegrees(circle.getProgressAngle());
        stepsView.setText(getString(R.string.sport_steps_text, circle.getSteps()));
        rankView.setText(getString(R.string.sport_rank_text, circle.getTotal()));
        likesView.setText(getString(R.string.sport_likes_text, circle.getRank()));
        newMessagesView.setText(getString(R.string.sport_new_messages_text, circle.getNewMessageCount()));
    }

    public void refreshList() {
        adapter.setItems(new ArrayList(mainEntity.getItems()));
        adapter.notifyDataSetChanged();
    }

    public void showDailyReport(SportDailyReportEntity report) {
        reportView.setText(getString(R.string.sport_report_text, report.getStep(), report.getRank(), presenter.randomSlogan()));
        reportView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(final int failCode, final String failMessage) {
        QLog.d(TAG, 1, "failCode:" + failCode + "; failStr:" + failMessage);
        handler.post(new Runnable() {
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.praise_button) {
            presenter.praiseFriend((String) v.getTag());
        } else if (id == R.id.sport_likes || id == R.id.sport_new_messages) {
            Intent intent = new Intent(this, SportPraiseTodayDetailActivity.class);
            intent.putExtra("rankingListType", id == R.id.sport_likes ? 0 : 1);
            startActivity(intent);
        } else if (id == R.id.sport_report_text) {
            reportView.setVisibility(View.GONE);
        }
    }
}
