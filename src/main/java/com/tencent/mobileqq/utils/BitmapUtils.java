package com.tencent.mobileqq.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.qqlite.utils.StackBlur;

/** Blurred, darkened backgrounds made from faces and pictures. */
public class BitmapUtils {
    /** The blur works on a copy this many times smaller. */
    private static final int SCALE = 4;

    /**
     * A blurred copy of src at a quarter of its size, blurred over radius pixels and darkened to
     * brightness (0..1); with recycle set src is recycled.
     */
    public static Bitmap blur(Bitmap src, int radius, boolean recycle, float brightness) {
        if (src == null) return null;
        int w = Math.max(1, src.getWidth() / SCALE), h = Math.max(1, src.getHeight() / SCALE);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(brightness, brightness, brightness, 1f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, null, new Rect(0, 0, w, h), paint);
        if (recycle) src.recycle();
        return StackBlur.fastblur(out, radius);
    }

    public static Bitmap createBackground(Bitmap src, int radius, boolean recycle, float brightness) {
        return blur(src, radius, recycle, brightness);
    }

    public static Bitmap decodeBitmap(Bitmap src, int radius, boolean recycle, float brightness) {
        return blur(src, radius, recycle, brightness);
    }
}
