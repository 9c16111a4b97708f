package com.tencent.mobileqq.util;

import android.graphics.Bitmap;

/** Told on the main thread when the watch part's FaceDecoder has decoded a face of the type; remaining faces are still to decode. */
public interface FaceDecoder$DecodeTaskCompletionListener {
    void onDecodeTaskCompleted(int type, int remaining, String uin, Bitmap face);
}
