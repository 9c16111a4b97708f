/*
 * Crop-frame overlay: onDraw dims everything outside a centered clipWidth by clipHeight rectangle
 * and outlines it, and createClipBitmap draws the target view into a bitmap covering exactly that
 * rectangle. The rectangle is recomputed from the current view size on every draw, so it stays
 * centered after a resize.
 */
package com.tencent.qqlite.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RegionView extends View
{
  public final Rect clipRect = new Rect();
  private Context context;
  public int clipWidth;
  int clipHeight;
  final Paint paint = new Paint();
  private View targetView;

  public RegionView(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
    this.context = ctx;
    applyDensity();
  }

  public RegionView(Context ctx, AttributeSet attrs, int defStyle)
  {
    super(ctx, attrs, defStyle);
    this.context = ctx;
    applyDensity();
  }

  /**
   * Only this constructor sets targetView and clipHeight. With the other two constructors
   * targetView stays null, and createClipBitmap then returns an empty transparent bitmap.
   */
  public RegionView(Context ctx, View target, int width, int height)
  {
    super(ctx);
    this.context = ctx;
    this.clipWidth = width;
    this.clipHeight = height;
    this.targetView = target;
  }

  /**
   * Multiplies clipWidth by the display density and truncates, so 200 at density 1.5 becomes 300;
   * clipHeight is not scaled.
   */
  protected void applyDensity()
  {
    float f = this.context.getResources().getDisplayMetrics().density;

    this.clipWidth = ((int)(this.clipWidth * f));
  }

  /**
   * Sets a square size as given, with no density scaling.
   */
  public void setClipRectSize(int size)
  {
    this.clipWidth = size;
    this.clipHeight = size;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Centering uses integer division: width 720 with clipWidth 400 gives left 160 and right 560,
    // and an odd difference drops half a pixel.
    this.clipRect.left = ((getWidth() - this.clipWidth) / 2);
    this.clipRect.right = ((getWidth() + this.clipWidth) / 2);
    this.clipRect.top = ((getHeight() - this.clipHeight) / 2);
    this.clipRect.bottom = ((getHeight() + this.clipHeight) / 2);

    // Eight rectangles tile the area around clipRect (three above, two beside, three below), so
    // the clip area itself is never dimmed.
    Rect[] surroundingRects = { new Rect(0, 0, this.clipRect.left, this.clipRect.top), new Rect(this.clipRect.left, 0, this.clipRect.right, this.clipRect.top), new Rect(this.clipRect.right, 0, getWidth(), this.clipRect.top), new Rect(0, this.clipRect.top, this.clipRect.left, this.clipRect.bottom), new Rect(this.clipRect.right, this.clipRect.top, getWidth(), this.clipRect.bottom), new Rect(0, this.clipRect.bottom, this.clipRect.left, getHeight()), new Rect(this.clipRect.left, this.clipRect.bottom, this.clipRect.right, getHeight()), new Rect(this.clipRect.right, this.clipRect.bottom, getWidth(), getHeight()) };

    this.paint.setColor(1711276032);
    this.paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < surroundingRects.length; i++)
      canvas.drawRect(surroundingRects[i], this.paint);
    // The outline sits 2 px outside clipRect: a 5 px stroke is drawn first and a 3 px stroke on
    // top, so the wider one shows as an edge around the narrower line.
    Rect rect = new Rect(this.clipRect);
    this.paint.setColor(0);
    canvas.drawRect(rect, this.paint);
    rect.left -= 2;
    rect.right += 2;
    rect.top -= 2;
    rect.bottom += 2;
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(5.0F);
    this.paint.setColor(1291845632);
    canvas.drawRect(rect, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(3.0F);
    this.paint.setColor(-1);
    canvas.drawRect(rect, this.paint);
  }

  public Bitmap createClipBitmap()
  {
    // Bitmap.createBitmap throws if either size is zero or negative, so a positive size must be
    // set before calling this.
    Bitmap bitmap = Bitmap.createBitmap(this.clipWidth, this.clipHeight, Bitmap.Config.ARGB_8888);

    Canvas bitmapCanvas = new Canvas(bitmap);
    int i = (getWidth() - this.clipWidth) / 2;
    int j = (getHeight() - this.clipHeight) / 2;
    // Shifting by the negative offset maps the centered clip area to the bitmap origin. With
    // offsets 160 and 300, target pixel (160,300) lands at bitmap (0,0).
    bitmapCanvas.translate(-i, -j);
    if (this.targetView != null)
      this.targetView.draw(bitmapCanvas);
    bitmapCanvas.translate(i, j);

    return bitmap;
  }
}
