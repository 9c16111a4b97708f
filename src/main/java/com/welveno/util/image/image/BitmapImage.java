package com.welveno.util.image.image;

import android.graphics.Bitmap;

/** A still image. */
public class BitmapImage extends Image {
    private final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isEmpty() {
        return bitmap == null || bitmap.isRecycled();
    }

    @Override
    public int getSize() {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
