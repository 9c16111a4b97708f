/*
 * Shows a friend's character page: avatar, display name, and the experience and level title taken
 * from the friend card, with an animated character view. The character view is built only after
 * the role and dress resources are ready. That happens at once when they are already present, or
 * later from the download callback, which posts back to the UI thread. Once the surface is ready,
 * the default action for the role plays. Tapping the capsule area either opens the capsule
 * activity, whose result comes back through onActivityResult, or hands the tap to the presenter.
 * Gains shown in a dialog or a coin frame animation also mark this activity's result as 1000 for
 * its caller.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.item.FrameAnimationActor;
import com.tencent.mobileqq.apollo.ApolloEngine;
import com.tencent.mobileqq.apollo.ApolloHandler;
import com.tencent.mobileqq.apollo.ApolloSurfaceView;
import com.tencent.mobileqq.apollo.CapsuleInfo;
import com.tencent.mobileqq.apollo.OnApolloViewListener;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.apollo.store.ApolloResDownloader;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.mobileqq.apollo.task.ApolloActionManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.KidInfoUtil;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialog$OnDismissListener;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.modules.cmshow.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CmShowFriendActivity extends BaseActivity implements View.OnClickListener, CapsulePresenter.onGetCapsuleInfoListener {
    /**
     * Read from the "param_uin" extra. When it is empty, doOnCreate skips setupViews, so every
     * view field and the presenter stay null.
     */
    String friendUin;
    private FrameLayout container;
    private WeakReference actionRef;
    private ImageView avatarView;
    private TextView nameView;
    private TextView experienceView;
    private TextView titleView;
    ApolloSurfaceView apolloView;
    private OnApolloViewListener apolloListener;
    private LinearLayout loadingLayout;
    private ApolloHandler apolloHandler;
    private RelativeLayout capsuleLayout;
    private CapsulePresenter capsulePresenter;

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        setContentView(R.layout.activity_cmshow_friend);
        container = (FrameLayout) findViewById(com.tencent.qqlite.R.id.apollo_container);
        friendUin = getIntent().getExtras().getString("param_uin");
        if (!TextUtils.isEmpty(friendUin)) {
            // Fetched once and kept for onClick, which asks it whether it is night time before
            // deciding how a capsule tap is handled.
            if (apolloHandler == null) {
                apolloHandler = (ApolloHandler) app.getBusinessHandler(QQAppInterface.APOLLO_HANDLER);
            }
            setupViews();
            return true;
        } else {
            return true;
        }
    }

    private void setupViews() {
        avatarView = (ImageView) findViewById(com.tencent.qqlite.R.id.icon);
        nameView = (TextView) findViewById(com.tencent.qqlite.R.id.nick_name);
        experienceView = (TextView) findViewById(R.id.experience_text);
        titleView = (TextView) findViewById(R.id.title_text);
        capsuleLayout = (RelativeLayout) findViewById(R.id.capsule_layout);
        capsuleLayout.setOnClickListener(this);
        capsulePresenter = new CapsulePresenter(app, capsuleLayout, friendUin, false);
        capsulePresenter.setOnGetCapsuleInfoListener(this);

        Drawable drawable = app.getFaceDrawable(friendUin);
        avatarView.setImageDrawable(drawable);
        String name = ContactUtils.getDisplayName(app, friendUin, 0);
        nameView.setText(name);
        FriendsManager fm = (FriendsManager) app.getManager(43);
        Card card = fm.findFriendCard(friendUin);
        // With no card, the experience and title texts keep their layout defaults, and the
        // resource check below is skipped too. So showApolloView is never called and the loading
        // layout stays visible.
        if (card != null) {
            ApolloTaskManager atm = (ApolloTaskManager) app.getManager(ApolloTaskManager.APOLLO_TASK_MANAGER);
            int experience = card.experience;
            // The title is derived only from the experience number, through a static helper.
            String title = ApolloTaskManager.getLevelTitle(experience);
            experienceView.setText(String.valueOf(experience));
            titleView.setText(title);
        }
        loadingLayout = (LinearLayout) findViewById(com.tencent.qqlite.R.id.loading_layout);
        // The engine is loaded and the action manager initialised and started before any resource
        // check, because showApolloView attaches its surface to this manager. doOnDestroy stops it
        // again.
        ApolloEngine.load();
        ApolloActionManager.getInstance().init(app);
        ApolloActionManager.getInstance().start();
        // A true return means the resources are already present and the view is shown now.
        // Otherwise the listener fires later and moves to the UI thread before touching views. A
        // failed check (isCheckSuc false) shows nothing, and the loading layout remains.
        if (card != null && ApolloActionHelper.checkResReady(friendUin, card.roleID, card.getRoleDressIds(), app, new ApolloResDownloader.OnApolloDownLoadListener() {
            @Override
            public void onDownLoadFinish(boolean isCheckSuc, String uin, int apolloId, int[] dressIds, int result) {
                if (!isCheckSuc) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showApolloView();
                    }
                });
            }
        })) {
            showApolloView();
        }
    }

    /**
     * Set true once the default action reports completion.
     */
    boolean hasPlayed = false;

    /**
     * Hides the loading layout, builds the surface listener, then creates the surface view and
     * attaches it to the manager. There are three layouts. Water-drop screens add the view with a
     * 10px bottom margin and pad the left panel. Product type 117 only changes the paddings of the
     * left and right panels. All other devices add the view filling the container.
     */
    final void showApolloView() {
        loadingLayout.setVisibility(View.GONE);
        apolloListener = new OnApolloViewListener() {
            @Override
            public void onSurfaceReady(int i) {
                FriendsManager fm = (FriendsManager) app.getManager(43);
                // The role comes from the card of the manager's current uin, not directly from
                // friendUin.
                Card card = fm.findFriendCard(ApolloActionManager.getInstance().currentUin);
                int roleId;
                // Falls back to role 1 when there is no card or the role id is not positive; for
                // example, roleID 0 gives role 1.
                if (card != null && card.roleID > 0) {
                    roleId = card.roleID;
                } else {
                    roleId = 1;
                }
                int drawableActionId = ApolloActionHelper.getDefaultActionId(roleId);
                // -1 means the role has no default action, so the surface stays idle.
                if (drawableActionId == -1) return;

                // The returned array supplies the two resource paths passed as the last two
                // arguments of startAction.
                String[] args = ApolloActionHelper.getActionResPaths(1, drawableActionId, roleId, true);
                apolloView.getRender().startAction(1, drawableActionId,
                        drawableActionId, args[0], args[1]);
            }

            @Override
            public void onActionComplete(int actionId, int taskId) {
                // Marks the friend's action state as 1 after playback. doOnDestroy resets the own
                // account's state to 0.
                ApolloActionManager.getInstance().setActionState(null, friendUin, 1);
                hasPlayed = true;
            }

            @Override
            public void onRenderStart() {
            }

            @Override
            public void onMessage(String message) {
            }
        };
        apolloView = new ApolloSurfaceView(getActivity(), null);
        // The listener is set before the view is attached to the manager and added to the layout.
        apolloView.setViewListener(apolloListener);
        actionRef = ApolloActionManager.getInstance().viewRef;
        ApolloActionManager.getInstance().attachSurfaceView(apolloView, ApolloActionManager.SCENE_DEFAULT);
        if (KidInfoUtil.isWaterDrops(this)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 10);
            container.addView(apolloView, params);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.left_layout);
            relativeLayout.setPadding(0, 0, 10, 20);
        } else if (WatchQQCustomizedController.productType == 117) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.left_layout);
            RelativeLayout relativeLayout_right = (RelativeLayout) findViewById(R.id.right_layout);
            relativeLayout.setPadding(0, 0, 10, 0);
            relativeLayout_right.setPadding(20, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            container.addView(apolloView, params);
        }
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
    }

    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        // Pairs with the start() in setupViews. The presenter exists only when setupViews ran,
        // hence the null check.
        ApolloActionManager.getInstance().stop();
        ApolloActionManager.getInstance().setActionState(null, app.getAccount(), 0);
        if (capsulePresenter != null) {
            capsulePresenter.release();
        }
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        super.requestWindowFeature(intent);
        getWindow().requestFeature(1);
    }

    @Override
    public void onClick(View v) {
        if (canClick()) {
            // Own capsule, or a friend's capsule that cannot be drawn now: open the capsule page
            if (friendUin.equals(app.getCurrentAccountUin()) || apolloHandler.isNightTime() || !capsulePresenter.isMatured() || !capsulePresenter.canGainMore()) {
                Intent intent = getIntent();
                intent.setComponent(new ComponentName(this, CmshowCapsuleActivity.class));
                intent.putExtra("capsule_uin", friendUin);
                startActivityForResult(intent, 1);
            } else {
                // A friend's matured capsule that can still be drawn is handled in place by the
                // presenter.
                capsulePresenter.onActivityResume(this);
            }
            // The draw-click report is sent only for a friend's capsule, whichever branch ran
            // above.
            if (!friendUin.equals(app.getCurrentAccountUin())) {
                DataReportUtils.submitReport(app, DataReportUtils.buildShowCapReport().setOpName("clk_frdcap_draw").build(app));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 returning result 1000 is handled. gain_type 1 plays the coin animation
        // and 2 shows a toast. Any other value only refreshes the presenter and sends the success
        // report.
        if (requestCode == 1 && resultCode == 1000) {
            int type = data.getIntExtra("gain_type", -1);
            if (type == 1) {
                playCoinAnimation();
            } else if (type == 2) {
                QQToast.show(getActivity(), R.string.capsule_gained, 0);
            }
            capsulePresenter.refresh();
            DataReportUtils.submitReport(app, DataReportUtils.buildShowSuccessReport().setOpName("exp_cap_suc").build(app));
        }
    }

    @Override
    public void onGetCapsuleInfo(CapsuleInfo capsuleInfo) {

    }

    @Override
    public void onCapsuleCountChanged(String uin, int type, int count) {
        // A gain from someone else's capsule shows a dialog, and closing it always plays the coin
        // animation, for experience gains as well. For the own account, only an experience change
        // (type 2) refreshes the shown experience from the friend card.
        if (!uin.equals(app.getCurrentAccountUin())) {
            final QQwatchDialog dialog = (QQwatchDialog) QQwatchDialogUtils.createDialog(this, com.tencent.qqlite.R.layout.dialog_capsule_gain);
            ImageView img = (ImageView) dialog.findViewById(com.tencent.qqlite.R.id.icon);
            TextView text = (TextView) dialog.findViewById(com.tencent.qqlite.R.id.dialog_content);
            // Types other than 1 and 2 leave the text empty and the dialog image at its layout
            // default.
            String string = "";
            if (type == 1) {
                string = String.format(getResources().getString(com.tencent.qqlite.R.string.capsule_gain_coins), count);
                img.setImageResource(R.drawable.capsule_coins);
            } else if (type == 2) {
                // For example, type 2 with count 5 formats the experience string with 5 and also
                // shows "5" in the separate count text.
                string = String.format(getResources().getString(com.tencent.qqlite.R.string.capsule_gain_experience), count);
                img.setImageResource(R.drawable.capsule_experience);
                TextView text1 = (TextView) dialog.findViewById(com.tencent.qqlite.R.id.dialog_count);
                text1.setVisibility(View.VISIBLE);
                text1.setText(String.valueOf(count));
            }
            text.setText(string);
            dialog.setDismissListener(new QQwatchDialog$OnDismissListener() {
                @Override
                public void onDismiss() {
                    playCoinAnimation();
                }
            });
            dialog.show();
        } else if (type == 2) {
            FriendsManager friendsManager = (FriendsManager) app.getManager(43);
            Card card = friendsManager.findFriendCard(friendUin);
            if (card != null && experienceView != null) {
                experienceView.setText(String.valueOf(card.experience));
            }
        }
        // Set on every call, so the caller learns that capsule counts changed even when no dialog
        // was shown.
        setResult(1000);
    }

    /**
     * Shared by showCoinDialog, loadCoinDrawable and the listener, and replaced on every play. The
     * listener reads them when called, so it always acts on the latest dialog.
     */
    ImageView coinView;
    Dialog coinDialog;
    FrameAnimationActor coinAnimator;

    /**
     * Frame pos maps to the asset "cmshow/coins/coins<pos>.png", so pos 3 loads coins3.png. Any
     * failure stops the animator and returns null, which ends the animation at a missing frame.
     */
    private Drawable loadCoinDrawable(int pos) {
        try {
            String path = "cmshow/coins/coins" + pos + ".png";
            InputStream is = getActivity().getAssets().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            return new BitmapDrawable(bmp);
        } catch (Exception e) {
            coinAnimator.stop();
            return null;
        }
    }

    private void showCoinDialog(FrameAnimationActor.Listener listener) {
        coinDialog = QQwatchDialogUtils.createDialog(getActivity(), R.layout.dialog_coin_animation);
        // Fullscreen with no dimming, so the coin frames overlay the page without darkening it.
        coinDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        coinDialog.getWindow().setDimAmount(0);
        coinView = (ImageView) coinDialog.getWindow().findViewById(R.id.coin_image);
        // The animation starts only once the dialog is shown, and a failure to start is ignored.
        coinDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    coinAnimator.start(0L);
                } catch (Exception e) {
                }
            }
        });

        // Assigned before loadCoinDrawable(0) runs, because that method calls stop() on this field
        // if the asset fails to load.
        coinAnimator = new FrameAnimationActor(coinView, null,
                50, 20);
        coinAnimator.setDrawable(loadCoinDrawable(0));
        coinAnimator.setListener(listener);
        coinDialog.show();
    }

    private FrameAnimationActor.Listener coinListener;

    final void playCoinAnimation() {
        // Created once and reused for every play.
        if (coinListener == null) {
            coinListener = new FrameAnimationActor.Listener() {
                @Override
                public void onStart() {
                    coinView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFrameChanged(int pos) {
                    coinAnimator.setDrawable(loadCoinDrawable(pos));
                }

                @Override
                public void onFinish() {
                    coinView.setVisibility(View.GONE);
                    // Hides the image and closes the dialog when the frame sequence ends.
                    coinDialog.cancel();
                }

                @Override
                public void onRepeat(int times) {
                }
            };
        }
        showCoinDialog(coinListener);
    }
}
