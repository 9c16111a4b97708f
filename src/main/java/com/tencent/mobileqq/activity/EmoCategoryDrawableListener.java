/*
 * Posts a SetBackgroundTask to the activity's handler for each ready avatar drawable; the task
 * applies the drawable unchanged as the root background, without blur, and a null drawable is
 * posted too.
 */
package com.tencent.mobileqq.activity;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.wear2.AvatarCallback;

class EmoCategoryDrawableListener implements AvatarCallback {

    final EmoCategoryActivity activity;

    EmoCategoryDrawableListener(EmoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarReady(Drawable avatar) {
        activity.handler.post( new SetBackgroundTask( this, avatar ) );
    }
}
