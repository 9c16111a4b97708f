/*
 * Handles taps on a voice or video call bubble. A tap is dropped if it comes within the builder's
 * click interval of the last accepted one or if the builder is disabled, and without a network it
 * only shows a toast. Otherwise it finds the row's holder and message, asks for the microphone
 * permission (plus the camera for video) with a callback, and starts the call at once only when
 * the check returns true.
 */
package com.tencent.mobileqq.activity.aio.item;

import android.view.View;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.activity.aio.ChatItemBuilder$BaseHolder;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class VideoItemBuilder$CallBubbleClickListener implements View.OnClickListener {
    final VideoItemBuilder builder;

    VideoItemBuilder$CallBubbleClickListener(VideoItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        // Debounce: with the 1000 ms interval, a tap at t=1500 after one accepted at t=1000 is
        // dropped (500 < 1000), while a tap at t=2000 passes. The time is stored before the
        // enabled and network checks, so a tap that then fails those checks still restarts the
        // window.
        if (System.currentTimeMillis() - this.builder.lastClickTime >= VideoItemBuilder.clickInterval) {
            this.builder.lastClickTime = System.currentTimeMillis();
            if (this.builder.enabled) {
                if (!NetworkUtil.isNetworkAvailable(this.builder.context)) {
                    QQToast.makeText(this.builder.context, R.string.gV, 0).show();
                } else {
                    // The holder is read from the tapped view; with none the tap does nothing.
                    ChatItemBuilder$BaseHolder holder = (ChatItemBuilder$BaseHolder) AIOUtils.getHolder(view);
                    if (holder != null) {
                        final MessageForVideo video = (MessageForVideo) holder.message;
                        VideoItemBuilder$CallBubbleClickListener$PermissionCallback callback = new VideoItemBuilder$CallBubbleClickListener$PermissionCallback(this, video);
                        if (video.isVideo) {
                            // A false result returns here, and the callback built above is what
                            // can start the call later through onAllGranted.
                            if (!BaseActivity.checkPermission(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, callback)) {
                                return;
                            }
                        } else if (!BaseActivity.checkPermission(new String[]{"android.permission.RECORD_AUDIO"}, callback)) {
                            return;
                        }

                        VideoItemBuilder.startVideoChat(this.builder.app, this.builder.context, video, this.builder.sessionInfo);
                    }
                }
            }
        }
    }
}
