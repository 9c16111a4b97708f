package com.tencent.mobileqq.aio.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.aio.widget.ChatListView;
import com.tencent.mobileqq.aio.widget.PullMode;
import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.qqlite.R;

/**
 * Runs once the stub's layout is inflated. Only then do mBgLayout and chatListView exist.
 */
class WatchStubListener implements WatchViewStub.OnLayoutInflatedListener {
    final AIOActivity activity;

    WatchStubListener(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub watchstub) {
        activity.mBgLayout = (RelativeLayout) watchstub.findViewById(R.id.aio_bg);
        // Same background setup as onResume, for the case where onResume ran while mBgLayout was
        // still null.
        Bitmap faceBitmap = activity.getAppInterface().getFaceManager().getCachedFace(activity.mFriendUin, activity.myFriendType);
        if (faceBitmap != null) {
            if (activity.mBgLayout != null) {
                Bitmap bitmap= BitmapUtils.blur(faceBitmap, 3, false, 0.7f);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                activity.mBgLayout.findViewById(R.id.aio_bg).setBackground(drawable);
            }
        } else {
            activity.getAppInterface().getFaceManager().requestFace(activity.mFriendUin, activity.myFriendType, (byte) 1);
            if (activity.mBgLayout != null) {
                activity.mBgLayout.findViewById(R.id.aio_bg).setBackgroundResource(R.drawable.icon);
            }
        }

        activity.chatListView = (ChatListView) watchstub.findViewById(R.id.pull_refresh_list);
        activity.chatListView.setMode(PullMode.PULL_FROM_START);
        // Depends on listAdapter having been created in onCreate.
        activity.chatListView.setAdapter(activity.listAdapter);
        String model = Build.MODEL;
        // For the one device model matched by name, ignoring case, adds a 20 dp bottom margin to
        // the list.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("moto 360")) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatListView.getLayoutParams();
            params.bottomMargin= DisplayUtils.dpToPx(20.0F, activity.getResources());
        }
        // Both listeners reach the activity through this listener.
        activity.chatListView.setRecyclerListener(new  ScrapRecycleListener(this));
        activity.chatListView.setOnRefreshListener(new PullRefreshListener(this));
        activity.chatListView.setSelection(activity.chatListView.getBottom());
    }
}
