package com.tencent.qqlite.util;

import android.graphics.Bitmap;

/** Told on the main thread when FaceDecoder has decoded a face; remaining is the count of faces still to decode. */
public interface FaceDecoder$DecodeTaskCompletionListener {
    void onDecodeTaskCompleted(int remaining, String uin, Bitmap face);
}
