/*
 * Runnable that puts a drawable on the activity's root layout as its background. It reaches the
 * activity through the listener that posted it.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;

class BackgroundUpdater implements Runnable {
    final DrawableListener listener;
    private final Drawable drawable;

    BackgroundUpdater(DrawableListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // A null drawable leaves the background as it was.
        if(this.drawable != null) {
            this.listener.activity.rootLayout.setBackground(this.drawable);
        }

    }
}
