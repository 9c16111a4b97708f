package com.tencent.qqnt.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture clipped to a rounded rectangle (shape 1) of its corner radius, or shown square (shape
 * 0). Two versions of the call screens name them cornerRadius/radius and borderRadius/shape.
 */
public class RoundRectImageView extends ImageView {
    private int radius;
    private int shape;
    private final Path clip = new Path();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public int getCornerRadius() {
        return radius;
    }

    public void setCornerRadius(int radius) {
        setRadius(radius);
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public int getBorderRadius() {
        return shape;
    }

    public void setBorderRadius(int shape) {
        setShape(shape);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == 1 && radius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
