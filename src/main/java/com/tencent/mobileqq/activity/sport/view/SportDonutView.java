/*
 * Draws a ring: a full background circle in one colour and, on top of it, a two-colour gradient
 * arc that starts at the top and runs clockwise for circleDegrees. The paints are built in the
 * constructors. The arc bounds and the gradient are rebuilt on every layout pass, so onDraw
 * depends on a layout having happened first. setCircleDegrees is the only input, and it triggers a
 * redraw.
 */
package com.tencent.mobileqq.activity.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlite.R;

public class SportDonutView extends View {
    /**画笔粗细*/
    private int strokeWidth = getResources().getDimensionPixelSize(R.dimen.L);

    /**进度 画笔*/
    private Paint progressPaint;
    /**圆环背景画笔*/
    private Paint backgroundPaint;
    private float circleDegrees;
    private RectF arcBounds;

    public SportDonutView(Context context) {
        super(context);
        init();
    }

    public SportDonutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SportDonutView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public void setCircleDegrees(float degrees) {
        // The angle is not clamped; invalidate() schedules onDraw to pick it up.
        circleDegrees = degrees;
        invalidate();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        // strokeWidth is a field initialiser, which runs after the View constructor and before
        // init(), so it is already set when this line reads it.
        progressPaint.setStrokeWidth(strokeWidth);
        //圆弧度背景
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.T));
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    private void updateLayout() {
        // Each side is inset by a full stroke. Since a stroke is centred on its path, half a
        // stroke of space remains around the ring.
        float left = strokeWidth;
        float top = strokeWidth;
        float right = getWidth() - strokeWidth;
        float diameter = getDiameter();
        // Top and bottom use the diameter, so in a view taller than it is wide the ring sits at
        // the top: 200 by 300 with stroke 10 gives bounds 10,10,190,190.
        float bottom = diameter - strokeWidth;
        if (getWidth() > getHeight()) {
            // 宽大于高时水平居中
            float offset = (getWidth() - diameter) / 2.0F;
            // For a 300 by 200 view with stroke 10, the offset is 50, so left is 60 and right is
            // 240.
            left = offset + strokeWidth;
            right = offset + diameter - strokeWidth;
        }
        arcBounds = new RectF(left, top, right, bottom);
        //圆环 颜色 设置（从 N 点开始顺时针
        SweepGradient sweepGradient = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), new int[] { Color.parseColor("#3DF291"), Color.parseColor("#00CAFC") }, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at three o'clock. Rotating it by -94 puts its colour seam 4
        // degrees counterclockwise of the top, just behind where the progress arc begins.
        matrix.preRotate(-94.0F, arcBounds.centerX(), arcBounds.centerY());
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
    }

    private float getDiameter() {
        float f;
        if (getWidth() < getHeight()) {
            f = getWidth();
        } else {
            f = getHeight();
        }
        return f;
    }

    private void init() {
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(this.arcBounds, 0.0F, 360.0F, false, this.backgroundPaint);
        // -90 is twelve o'clock, and positive sweeps run clockwise on an Android canvas.
        canvas.drawArc(this.arcBounds, -90.0F, this.circleDegrees, false, this.progressPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateLayout();
    }
}
