/*
 * A Runnable that sets a given drawable as the root view background of the activity behind its
 * owner listener. It is posted to that activity's handler.
 */
package com.tencent.mobileqq.activity;

import android.graphics.drawable.Drawable;

class SetBackgroundTask implements Runnable {
    final EmoCategoryDrawableListener owner;
    private final Drawable drawable;

    SetBackgroundTask(EmoCategoryDrawableListener owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.owner.activity.rootView.setBackground( this.drawable );
    }
}
