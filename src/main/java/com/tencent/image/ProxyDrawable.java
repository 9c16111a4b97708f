package com.tencent.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows another drawable (mCurrDrawable) in its place and can switch to a new one; the bounds,
 * alpha, filter and invalidations go through to the current one.
 */
public class ProxyDrawable extends Drawable implements Drawable.Callback {
    protected Drawable mCurrDrawable;
    private int mAlpha = 255;
    private ColorFilter mColorFilter;

    public ProxyDrawable(Drawable drawable) {
        setCurrDrawable(drawable);
    }

    public Drawable getCurrDrawable() {
        return mCurrDrawable;
    }

    protected void setCurrDrawable(Drawable drawable) {
        if (mCurrDrawable != null) {
            mCurrDrawable.setCallback(null);
        }
        mCurrDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setAlpha(mAlpha);
            if (mColorFilter != null) {
                drawable.setColorFilter(mColorFilter);
            }
            drawable.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCurrDrawable != null) {
            mCurrDrawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mCurrDrawable != null) {
            mCurrDrawable.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mCurrDrawable == null ? -1 : mCurrDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mCurrDrawable == null ? -1 : mCurrDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        if (mCurrDrawable != null) {
            mCurrDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mColorFilter = cf;
        if (mCurrDrawable != null) {
            mCurrDrawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return mCurrDrawable == null ? PixelFormat.TRANSPARENT : mCurrDrawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return mCurrDrawable != null && mCurrDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return mCurrDrawable != null && mCurrDrawable.setState(state);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
