package com.tencent.mobileqq.activity.aio.item;

import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

/**
 * Permission callback that starts the call for the captured message only once all requested
 * permissions are granted. Single grants and denials do nothing.
 */
class VideoItemBuilder$1$1 implements IPermisstionContract$IPermissionRequestCallback {
    final VideoItemBuilder$1 outer;
    final MessageForVideo video;

    VideoItemBuilder$1$1(VideoItemBuilder$1 o, MessageForVideo video) {
        this.outer = o;
        this.video = video;
    }

    @Override
    public void onAllGranted() {
        VideoItemBuilder.startVideoChat(outer.builder.app, outer.builder.context, video, outer.builder.sessionInfo);
    }

    @Override
    public void onGranted(String permission) {
    }

    @Override
    public void onDenied(String permission) {
    }
}
