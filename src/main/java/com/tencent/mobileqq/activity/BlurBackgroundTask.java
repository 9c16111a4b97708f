/*
 * Blurs a received avatar bitmap and sets it as the root view background of the activity reached
 * through its owner listener. It is posted to that activity's handler, so the view change runs on
 * the handler's thread.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mobileqq.utils.BitmapUtils;

class BlurBackgroundTask implements Runnable {

    final EmoCategoryBitmapListener owner;
    private final Bitmap bitmap;

    BlurBackgroundTask(EmoCategoryBitmapListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap blurAvatar = BitmapUtils.blur( this.bitmap, 3, false, 0.7f );
        BitmapDrawable drawable = new BitmapDrawable( blurAvatar );
        this.owner.activity.rootView.setBackground( drawable );
    }
}
