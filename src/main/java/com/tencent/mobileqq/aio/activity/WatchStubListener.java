/*
 * Wires up the chat screen once the watch layout inflates. It stores the root layout and gives it
 * a blurred face background or a fallback icon. It then sets up the list view with the shared
 * adapter and with the recycler and pull-to-refresh listeners. activity.adapter must already
 * exist, since it is handed to the list here.
 */
package com.tencent.mobileqq.aio.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.aio.widget.ChatListView;
import com.tencent.mobileqq.aio.widget.RefreshMode;
import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.qqlite.R;

class WatchStubListener implements WatchViewStub.OnLayoutInflatedListener {
    final AIOActivity activity;

    WatchStubListener(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub watchstub) {
        activity.rootLayout = (RelativeLayout) watchstub.findViewById(R.id.aio_bg);
        Bitmap faceBitmap = activity.getAppInterface().getFaceManager().getCachedFace(activity.friendUin, activity.uinType);
        if (faceBitmap != null) {
            if (activity.rootLayout != null) {
                Bitmap bitmap= BitmapUtils.blur(faceBitmap, 3, false, 0.7f);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                // rootLayout itself was found by R.id.aio_bg, so this lookup returns the same
                // view.
                activity.rootLayout.findViewById(R.id.aio_bg).setBackground(drawable);
            }
        } else {
            // Without a cached face, a face is requested and the plain icon is used as the
            // background.
            activity.getAppInterface().getFaceManager().requestFace(activity.friendUin, activity.uinType, (byte) 1);
            if (activity.rootLayout != null) {
                activity.rootLayout.findViewById(R.id.aio_bg).setBackgroundResource(R.drawable.icon);
            }
        }

        activity.listView = (ChatListView) watchstub.findViewById(R.id.pull_refresh_list);
        activity.listView.setMode(RefreshMode.PULL_FROM_START);
        activity.listView.setAdapter(activity.adapter);
        String model = Build.MODEL;
        // One device model, matched case-insensitively against Build.MODEL, gets a 20 dp bottom
        // margin on the list.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("moto 360")) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.listView.getLayoutParams();
            params.bottomMargin= DisplayUtils.dpToPx(20.0F, activity.getResources());
        }
        activity.listView.setRecyclerListener(new  ScrapRecycleListener(this));
        activity.listView.setOnRefreshListener(new PullRefreshListener(this));
        // Starts at the last row, which in the shared list is the -1 reply row.
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
