/*
 * Avatar callback that passes each ready drawable to the activity's handler, which later runs a
 * BackgroundUpdater to set the root background.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.wear2.AvatarCallback;

class DrawableListener implements AvatarCallback {
    final MainActivity activity;

    DrawableListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarReady(Drawable drawable) {
        this.activity.handler.post(new BackgroundUpdater(this, drawable));
    }
}
