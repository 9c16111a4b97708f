package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws a GifImage and, while animating, its next frames as they are decoded.
 */
public class GifDrawable extends Drawable implements Invalidatable {
    private final GifDrawableState mState;
    private int mTargetDensity;
    private boolean mAnimating = true;

    public GifDrawable(GifImage image, Resources res) {
        this(new GifDrawableState(image), res);
    }

    GifDrawable(GifDrawableState state, Resources res) {
        mState = state;
        mTargetDensity = res != null ? res.getDisplayMetrics().densityDpi : state.targetDensity;
        state.gifImage.addCallback(this);
    }

    /** True when the file starts with the GIF signature. */
    public static boolean isGifFile(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] head = new byte[3];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            Utils.closeQuietly(in);
        }
    }

    public GifImage getImage() {
        return mState.gifImage;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
        invalidateSelf();
    }

    public void setTargetDensity(int density) {
        mTargetDensity = density;
    }

    @Override
    public void draw(Canvas canvas) {
        mState.gifImage.draw(canvas, getBounds(), mState.paint, mAnimating);
    }

    @Override
    public int getIntrinsicWidth() {
        return mState.gifImage.scaleWidth(mTargetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return mState.gifImage.scaleHeight(mTargetDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mState.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mState.paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        mState.changingConfigs = getChangingConfigurations();
        return mState;
    }
}
