/*
 * Draws a circular progress ring: a full background circle with an arc on top that starts at the
 * top and sweeps clockwise by the angle passed to setCircleDegrees. Both paints are built once at
 * construction. The square arc bounds are rebuilt on every layout from the view size, inset by the
 * stroke width.
 */
package com.tencent.mobileqq.activity.camera.mix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlite.R;

public class TakeVideoProgressDonutView
  extends View
{
  private Paint backgroundPaint;
  /**
   * Sweep of the progress arc in degrees. It is 0 until set, which shows only the background ring;
   * 360 closes the circle.
   */
  private float circleDegrees;
  private Paint progressPaint;
  private RectF progressRectF;
  /**
   * Field initializers run after super() and before the constructor body calls init(), so this
   * width is ready when initPaints applies it to both paints.
   */
  private int strokeWidth = getResources().getDimensionPixelSize(R.dimen.take_video_progress_stroke_width);
  
  public TakeVideoProgressDonutView(Context context)
  {
    super(context);
    init();
  }
  
  public TakeVideoProgressDonutView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public TakeVideoProgressDonutView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  /**
   * Shorter side of the view. It is used as the square's size so the ring fits inside a non-square
   * view.
   */
  private float getMinDimension()
  {
    if (getWidth() < getHeight()) {
      return getWidth();
    }
    return getHeight();
  }
  
  private void init()
  {
    initPaints();
  }
  
  /**
   * Builds the arc rectangle inset by the stroke width. Example with width 300, height 200 and
   * stroke 10: f4 = 200 and f5 = 50, so left = 60, right = 240, top = 10, bottom = 190, which
   * gives a 180 by 180 square centred horizontally.
   */
  private void initBounds()
  {
    float f1 = this.strokeWidth;
    float f2 = this.strokeWidth;
    float f3 = getWidth() - this.strokeWidth;
    float f4 = getMinDimension();
    int j = this.strokeWidth;
    // Center the square bounds horizontally when the view is wider than tall
    if (getWidth() > getHeight())
    {
      float f5 = (getWidth() - f4) / 2.0F;
      f1 = f5 + this.strokeWidth;
      f3 = f5 + f4 - this.strokeWidth;
    }
    this.progressRectF = new RectF(f1, f2, f3, f4 - j);
  }
  
  private void initPaints()
  {
    this.progressPaint = new Paint();
    this.progressPaint.setColor(-1);
    this.progressPaint.setStrokeJoin(Paint.Join.MITER);
    this.progressPaint.setStrokeCap(Paint.Cap.SQUARE);
    this.progressPaint.setStyle(Paint.Style.STROKE);
    this.progressPaint.setAntiAlias(true);
    this.progressPaint.setStrokeWidth(this.strokeWidth);
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setColor(getResources().getColor(R.color.take_video_progress_background));
    this.backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
    this.backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    this.backgroundPaint.setStyle(Paint.Style.STROKE);
    this.backgroundPaint.setAntiAlias(true);
    this.backgroundPaint.setStrokeWidth(this.strokeWidth);
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The background circle is drawn first so the progress arc paints over it. -90 degrees is the
    // top, and positive sweeps go clockwise.
    canvas.drawArc(this.progressRectF, 0.0F, 360.0F, false, this.backgroundPaint);
    canvas.drawArc(this.progressRectF, -90.0F, this.circleDegrees, false, this.progressPaint);
  }
  
  /**
   * progressRectF is created only here, so onDraw depends on at least one layout pass having run.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    initBounds();
  }
  
  /**
   * invalidate() schedules a redraw with the new sweep. For example, 180 fills half the ring.
   */
  public void setCircleDegrees(float degrees)
  {
    this.circleDegrees = degrees;
    invalidate();
  }
}
