/*
 * Draws an animated filled wave. Each frame fills everything below a sine curve with one-pixel
 * vertical lines, then schedules the next frame 50 ms later with the phase shifted by π/8.
 * onSizeChanged sets the frequency so the visible width holds half a sine period.
 * setWaveHeightPercent moves the curve's baseline, as a fraction of the height measured from the
 * top.
 */
package com.tencent.mobileqq.watch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlite.R;

public class WaveView extends View {

    private Paint fillPaint, strokePaint, backgroundPaint;
    private float width, height, baseY;
    private PointF point;
    private float amplitude;
    private Path path;

    public String fillColorHex = "#FFFDE87D";
    public String strokeColorHex = "#FFF8C458";
    /**
     * Evaluated at construction from the hex strings above, which are set first because they are
     * declared first. Changing those public strings later does not change the paints.
     */
    private int fillColor = Color.parseColor(fillColorHex);
    private int strokeColor = Color.parseColor(strokeColorHex);

    private float waveHeightPercent;


    public WaveView(Context context) {
        super(context);
        initPaints(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private int phase = 0;

    /**
     * Field initializers run before the constructor body, so antiAlias is already true when
     * initPaints reads it.
     */
    private Boolean antiAlias = true;

    //这个值控制三角函数的频率
    private double frequency;

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        width = newWidth;
        height = newHeight;
        baseY = height;

        // Gives half a period across the view: with width 200, frequency is π/200, so x = 200
        // gives an angle of π before the phase shift.
        frequency = Math.PI / width;

        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

    }

    public void setWaveHeightPercent(float waveHeightPercent) {
        this.waveHeightPercent = waveHeightPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();
        path.addRect(0, 0, width, height, Path.Direction.CW);

        canvas.clipPath(path);

        canvas.drawPath(path, strokePaint);

        point.x = 0;
        // phase runs from 0 to 15, so the offset runs from 0 to 15π/8 in steps of π/8. That gives 16
        // frames per cycle, about 800 ms at 50 ms each.
        Double phaseOffset = phase * (Math.PI / 8);
        if (phase == 15) {
            phase = 0;
        } else {
            phase += 1;
        }

        // With height 300 and a percent of 0.5, baseY is 150 and the curve swings amplitude pixels
        // either way around it. A larger percent lowers the wave and shrinks the filled area.
        baseY = height * waveHeightPercent;

        while (point.x < width) {
            //带入三角函数
            point.y = (float) (baseY - amplitude * Math.sin(point.x * frequency - phaseOffset));
            // Each column is filled from the curve down to the bottom edge, one pixel wide for
            // each step of point.x.
            canvas.drawLine(point.x, point.y, point.x, height, fillPaint);
            point.x++;
        }
        this.postInvalidateDelayed(50);

    }


    private void initPaints(Context context) {

        path = new Path();

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(antiAlias);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(antiAlias);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(strokeColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(antiAlias);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(R.color.watch_accent));

        point = new PointF(0, 0);

        amplitude = context.getResources().getDimension(R.dimen.wave_amplitude);

    }
}
