/*
 * Receives face responses and, when a bitmap is present, queues a BlurBackgroundTask on the
 * activity's handler, so the background change runs on that handler's thread.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;

import com.tencent.mobileqq.wear2.FaceCallback;
import com.tencent.qqwearservice.protocols.GetFaceResponse;

class EmoCategoryBitmapListener implements FaceCallback {
    final EmoCategoryActivity activity;

    EmoCategoryBitmapListener(EmoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceUpdated(GetFaceResponse resp) {
        final Bitmap avatar = resp.face;
        // With a null face nothing is posted and the background stays as it is.
        if (avatar != null) {
            activity.handler.post( new BlurBackgroundTask( this, avatar ) );
        }
    }
}
