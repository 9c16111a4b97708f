/*
 * Screen that shows one capsule for the uin passed in the "capsule_uin" extra. At night it hides
 * the capsule views and only shows a night message for the user's own capsule or a friend's. In
 * daytime it creates a CapsulePresenter whose onGetCapsuleInfo callback hides the loading view,
 * sets the status text and draw button, and fills a grid of faces. When a draw is gained,
 * onCapsuleCountChanged disables the button, returns the gain in the launching intent with result
 * code 1000, and closes the screen a second later. A friend-list observer updates face avatars as
 * custom heads arrive, and the screen stays on while the activity lives.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.apollo.ApolloHandler;
import com.tencent.mobileqq.apollo.CapsuleInfo;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.modules.cmshow.R;
import com.tencent.widget.GridViewForScrollView;

import java.util.List;

public class CmshowCapsuleActivity extends BaseActivity implements View.OnClickListener, CapsulePresenter.onGetCapsuleInfoListener {

    /**
     * Stays null at night, when no capsule is loaded, so release in doOnDestroy is guarded.
     */
    private CapsulePresenter presenter;

    private BounceScrollView scrollView;

    /**
     * Bound to the main looper so the delayed finish runs on the UI thread.
     */
    private Handler handler;

    private TextView statusText;

    private Button drawButton;

    private View loadingView;

    private FriendListObserver friendObserver;

    private RelativeLayout container;

    private RelativeLayout contentLayout;

    GridViewForScrollView faceGrid;
    
    private FaceAdapter faceAdapter;

    private TextView countText;
    
    /**
     * Fetched lazily in loadCapsuleInfo on first use.
     */
    ApolloHandler apolloHandler;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.cmshow_capsule_activity);

        // Views must exist before registering the observer and loading, because both the observer
        // and the night branch touch them.
        initViews();
        registerObserver();
        loadCapsuleInfo();
        
      //保持屏幕常亮
        keepScreenOn();

        return true;
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        // Order matches setup in reverse: the observer is removed, the presenter released if it
        // was created, and the keep-screen-on flag cleared.
        unregisterObserver();
        if (presenter != null) {
            presenter.release();
        }
        
        allowScreenOff();
    }

    private void initViews() {
        handler = new Handler(getMainLooper());

        scrollView = (BounceScrollView) findViewById(R.id.capsule_scroll);

        statusText = (TextView) findViewById(R.id.capsule_status);
        statusText.setOnClickListener(this);

        container = (RelativeLayout) findViewById(R.id.capsule_container);
        drawButton = (Button) findViewById(R.id.capsule_draw_button);
        contentLayout = (RelativeLayout) findViewById(R.id.capsule_face_layout);
        faceGrid = (GridViewForScrollView)findViewById(R.id.capsule_face_grid);
        countText =(TextView)findViewById(R.id.capsule_face_count);
        
        faceAdapter = new FaceAdapter();
        faceGrid.setAdapter(faceAdapter);

        drawButton.setOnClickListener(this);

        loadingView = findViewById(R.id.capsule_loading);
        // Sized to the full screen so the loading view covers everything until capsule info
        // arrives or the night branch hides it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
        loadingView.setLayoutParams(params);

        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadCapsuleInfo() {
        if(apolloHandler ==null){
        apolloHandler = (ApolloHandler)app.getBusinessHandler(QQAppInterface.APOLLO_HANDLER);
        }
       //获取胶囊UIN
        String capsuleUin = getIntent().getStringExtra("capsule_uin");
       //判断是否夜间
        if (apolloHandler.isNightTime()) {
            // At night no presenter is created, so onGetCapsuleInfo is never called and only the
            // status text stays visible.
            container.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            drawButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
         //判断打开的是自己的胶囊还是好友的
            if (capsuleUin.equals(app.getCurrentUin())) {
                statusText.setText(R.string.capsule_self_night);
            } else {
                statusText.setText(R.string.capsule_friend_night);
            }
        } else {
            // Binds the presenter to the capsule container for this uin. Results come back through
            // the listener set on the next line.
            presenter = new CapsulePresenter(app, container, capsuleUin, true);
            presenter.setOnGetCapsuleInfoListener(this);
        }
    }

    @Override
    public void onGetCapsuleInfo(final CapsuleInfo capsuleInfo) {
        // The loading view is hidden first, whatever state the capsule is in.
        loadingView.setVisibility(View.GONE);

        // A mature capsule shows an enabled draw button. For a friend's capsule the button is
        // hidden again below, so only the owner can draw.
        if (capsuleInfo.mature) {
            // 成熟
            drawButton.setVisibility(View.VISIBLE);
          //设置按钮可以点击
            drawButton.setEnabled(true);
            drawButton.setText(R.string.capsule_draw);

            // For the user's own capsule, drawCount above 0 picks the "already drawn" text.
            if (capsuleInfo.uin.equals(app.getCurrentUin())) {
                if (capsuleInfo.drawCount > 0) {
                    statusText.setText(R.string.capsule_self_mature_drawn);
                } else {
                    statusText.setText(R.string.capsule_self_mature);
                }
            } else {
                String mature = capsuleInfo.showMatureTip ? getResources().getString(R.string.capsule_friend_mature_tip) : "";
                // state 1 takes priority over the mature tip. For example, state 1 with
                // showMatureTip false still shows the first-pass text, while state 0 with
                // showMatureTip false shows an empty string.
                String firstPass = capsuleInfo.state == 1 ? getResources().getString(R.string.capsule_friend_first) : mature;
                statusText.setText(firstPass);

                drawButton.setVisibility(View.GONE);

                DataReportUtils.submitReport(app, DataReportUtils.buildShowAgainReport().setAction("exp_cap_aga").build(app));
            }
        } else {// 未成熟
            drawButton.setVisibility(View.GONE);
           //判断胶囊是否属于本人
            if (capsuleInfo.uin.equals(app.getCurrentUin())) {
                statusText.setText(R.string.capsule_self_immature);
            } else {
                statusText.setText(R.string.capsule_friend_immature);
            }

            DataReportUtils.submitReport(app, DataReportUtils.buildShowMomatureReport().setAction("exp_cap_nom").build(app));
        }
        // 显示表情和个数
        List faces = capsuleInfo.faces;
        // A null or empty face list leaves the face layout and count untouched. Otherwise the grid
        // is filled, the scroll view takes focus and moves to the top, and the face layout is
        // shown.
        if (faces != null && faces.size() > 0) {
            faceAdapter.setItems(faces);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.requestFocus();
            scrollView.bounceScrollTo(0, 0);
            contentLayout.setVisibility(View.VISIBLE);
            
            // The format string receives the face count as its single argument.
            countText.setText(String.format(getResources().getString(R.string.capsule_face_count_format),faces.size()));
        }
    }

    @Override
    public void onCapsuleCountChanged(String memberId, int gainCount, int gainNum) {
        // Dimming and disabling the button blocks a second draw during the one-second delay before
        // finish.
        drawButton.setAlpha(0.5f);
        QQToast.showText(getActivity(), R.string.capsule_gained, 0);
       //点击后禁止点击
        drawButton.setEnabled(false);

        // 把胶囊类型和数量返回
        Intent data = getIntent();
        // gainCount is returned under "gain_type" and gainNum under "gain_count". The launching
        // intent itself carries them back with result code 1000.
        data.putExtra("gain_type", gainCount);
        data.putExtra("gain_count", gainNum);
        setResult(1000, data);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips finish if the activity is already closing by the time the delay ends.
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        if (!canClick())
            return;

        if (v.getId() == R.id.capsule_draw_button) {
            // The draw button is only made visible in onGetCapsuleInfo, and at night it is hidden
            // with no presenter created, so presenter is set when this click arrives.
            presenter.onActivityResume(this);

            // 点击抽取胶囊
            DataReportUtils.submitReport(app, DataReportUtils.buildShowCapReport().setAction("clk_cap_draw").build(app));
        }
    }

    private void registerObserver() {
        // The observer is created once but added on every call. unregisterObserver nulls it, so a
        // later register builds a new one.
        if (friendObserver == null) {
            friendObserver = new FriendListObserver() {

                @Override
                protected void onUpdateCustomHead(boolean success, String uin) {
                    if (success) {
                        // Only the grid's current child views are searched. Each child's tag is
                        // compared to the uin, and a match is cast to ImageView, so a tagged cell
                        // must be an ImageView. The loop stops at the first match.
                        int count = faceGrid.getChildCount();
                        for(int i=0;i<count;i++){
                            View v = faceGrid.getChildAt(i);
                            if(v!=null){
                                Object tag = v.getTag();
                                if(tag!=null){
                                    if (uin.equals((String)tag)) {
                                        ImageView icon = (ImageView)v;
                                        Drawable avatarDrawable = app.getFaceDrawable(uin);
                                        icon.setImageDrawable(avatarDrawable);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }

        app.addObserver(friendObserver);
    }

    private void unregisterObserver() {
        if (friendObserver != null) {
            app.removeObserver(friendObserver);
            friendObserver = null;
        }
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        // The flag holds only while this window is shown. allowScreenOff clears it in doOnDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 清除保持屏幕常亮的标志
     */
    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
