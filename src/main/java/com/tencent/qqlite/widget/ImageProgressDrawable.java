package com.tencent.qqlite.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The progress of a download drawn as a ring: a disc of the back colour, and over it an arc of
 * the progress colour that grows with the level (0 to 10000). size is its intrinsic size.
 */
public class ImageProgressDrawable extends Drawable {
    private final Paint mBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mOuterRadius;
    private final float mInnerRadius;
    private final int mSize;
    private final RectF mOval = new RectF();

    public ImageProgressDrawable(int progressColor, int backColor, int centerColor, float outerRadius, float innerRadius, int size) {
        mProgress.setColor(progressColor);
        mProgress.setStyle(Paint.Style.STROKE);
        mProgress.setStrokeWidth(outerRadius - innerRadius);
        mBack.setColor(backColor);
        mCenter.setColor(centerColor);
        mOuterRadius = outerRadius;
        mInnerRadius = innerRadius;
        mSize = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        canvas.drawCircle(cx, cy, mOuterRadius, mBack);
        canvas.drawCircle(cx, cy, mInnerRadius, mCenter);
        float r = (mOuterRadius + mInnerRadius) / 2;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mOval, -90, 360f * getLevel() / 10000, false, mProgress);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mBack.setAlpha(alpha);
        mProgress.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mProgress.setColorFilter(cf);
        mBack.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
