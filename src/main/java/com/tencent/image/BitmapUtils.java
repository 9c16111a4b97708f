package com.tencent.image;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** Bytes of the bitmap's pixels; 0 for none. */
    public static int getByteCount(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
