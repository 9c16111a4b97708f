package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap too large for one texture as tiles of at most 2048 x 2048 (a TiledBitmap).
 */
public class SliceBitmapDrawable extends Drawable {
    static final int TILE = 2048;
    private final TiledBitmap mTiles;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private int mTargetDensity;

    public SliceBitmapDrawable(Resources res, Bitmap bitmap) {
        this(res, slice(bitmap));
    }

    SliceBitmapDrawable(Resources res, TiledBitmap tiles) {
        mTiles = tiles;
        mTargetDensity = res != null ? res.getDisplayMetrics().densityDpi : tiles.sampleSize;
    }

    public static boolean needSlice(Bitmap bitmap) {
        return bitmap != null && (bitmap.getWidth() > TILE || bitmap.getHeight() > TILE);
    }

    /** Cuts the bitmap column by column into tiles; the density of the bitmap is kept. */
    static TiledBitmap slice(Bitmap bitmap) {
        TiledBitmap t = new TiledBitmap();
        t.width = bitmap.getWidth();
        t.height = bitmap.getHeight();
        t.columns = (t.width + TILE - 1) / TILE;
        t.rows = (t.height + TILE - 1) / TILE;
        t.sampleSize = bitmap.getDensity();
        t.tiles = new Bitmap[t.columns * t.rows];
        int k = 0;
        for (int i = 0; i < t.columns; i++) {
            for (int j = 0; j < t.rows; j++) {
                int x = i * TILE, y = j * TILE;
                t.tiles[k++] = Bitmap.createBitmap(bitmap, x, y, Math.min(TILE, t.width - x), Math.min(TILE, t.height - y));
            }
        }
        return t;
    }

    TiledBitmap getTiledBitmap() {
        return mTiles;
    }

    public void setTargetDensity(int density) {
        mTargetDensity = density;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mTiles.draw(canvas, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mTiles.getScaledWidth(mTargetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return mTiles.getScaledHeight(mTargetDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
