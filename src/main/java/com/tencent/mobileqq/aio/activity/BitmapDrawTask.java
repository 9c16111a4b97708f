/*
 * Blurs a face bitmap with BitmapUtils.blur and sets it as the background of the activity's root
 * layout. BitmapLoadCallback posts it to activity.handler, so it runs on that handler's thread.
 */
package com.tencent.mobileqq.aio.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mobileqq.utils.BitmapUtils;

class BitmapDrawTask implements Runnable {
    final BitmapLoadCallback callback;
    private final Bitmap bitmap;

    BitmapDrawTask(BitmapLoadCallback callback,Bitmap bitmap) {
        this.callback = callback;
        this.bitmap=bitmap;
    }

    @Override
    public void run() {
        Bitmap bmp= BitmapUtils.blur(bitmap, 3, false, 0.7f);
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        callback.activity.rootLayout.setBackground(drawable);
    }

}
