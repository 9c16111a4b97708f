/*
 * Callback handed to the permission check when a call bubble is tapped: once every requested
 * permission is granted it starts the call for the message captured at tap time, and it does
 * nothing on a single grant or a denial.
 */
package com.tencent.mobileqq.activity.aio.item;

import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

class VideoItemBuilder$CallBubbleClickListener$PermissionCallback implements IPermisstionContract$IPermissionRequestCallback {
    final VideoItemBuilder$CallBubbleClickListener outer;
    final MessageForVideo video;

    VideoItemBuilder$CallBubbleClickListener$PermissionCallback(VideoItemBuilder$CallBubbleClickListener outer, MessageForVideo video) {
        this.outer = outer;
        this.video = video;
    }

    @Override
    public void onAllGranted() {
        // Runs the same launch the click listener runs when permissions are already held, reading
        // app, context and session from the builder at grant time.
        VideoItemBuilder.startVideoChat(outer.builder.app, outer.builder.context, video, outer.builder.sessionInfo);
    }

    @Override
    public void onGranted(String permission) {
    }

    @Override
    public void onDenied(String permission) {
    }
}
