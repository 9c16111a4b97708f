/*
 * Receives a face response and, when the root layout exists and the bitmap is not null, posts a
 * BitmapDrawTask to activity.handler. That task repeats the blur WatchStubListener applies to a
 * cached face.
 */
package com.tencent.mobileqq.aio.activity;

import android.graphics.Bitmap;

import com.tencent.mobileqq.wear2.FaceCallback;
import com.tencent.qqwearservice.protocols.GetFaceResponse;

/**
 * 加载头像
 */
class BitmapLoadCallback
        implements FaceCallback {
    final AIOActivity activity;

    BitmapLoadCallback(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceUpdated(GetFaceResponse resposne) {
        if (activity.rootLayout!=null)
        {
            Bitmap faceBitmap = resposne.face;
            if (faceBitmap != null) activity.handler.post(new BitmapDrawTask(this,faceBitmap));
        }
    }


}
