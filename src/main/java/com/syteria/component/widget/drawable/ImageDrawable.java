package com.syteria.component.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap shown at the size it was requested at (when width and height are above 0), else at
 * its own size.
 */
public class ImageDrawable extends BitmapDrawable {
    private final int mWidth;
    private final int mHeight;

    public ImageDrawable(Bitmap bitmap, int width, int height) {
        super(null, bitmap);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth > 0 && mHeight > 0 ? mWidth : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mWidth > 0 && mHeight > 0 ? mHeight : super.getIntrinsicHeight();
    }
}
