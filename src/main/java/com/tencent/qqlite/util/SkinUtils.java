package com.tencent.qqlite.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.utils.ImageUtil;

/** Bitmaps of the skin's drawables. */
public class SkinUtils {
    /** The bitmap a skin drawable shows, drawn at its own size when it is not a bitmap drawable. */
    public static Bitmap getDrawableBitmap(Drawable d) {
        return d == null ? null : ImageUtil.drawableToBitmap(d);
    }
}
