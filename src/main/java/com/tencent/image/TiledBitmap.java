package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TiledBitmap
{
  int columns;
  int height;
  boolean recycled;
  int rows;
  int sampleSize;
  Bitmap[] tiles;
  int width;
  
  public static int scaleValue(int paramInt1, int paramInt2, int paramInt3)
  {
    // A sample size of zero, or one equal to the target, returns the value unchanged and avoids
    // dividing by zero.
    if ((paramInt2 == 0) || (paramInt2 == paramInt3)) {
      return paramInt1;
    }
    // Rescales and rounds half up. Example: 1001 at sample 2 to sample 1 gives (1001 + 1) / 2 =
    // 501.
    return (paramInt1 * paramInt3 + (paramInt2 >> 1)) / paramInt2;
  }
  
  public final int getHeight()
  {
    return this.height;
  }
  
  public final int getMemorySize()
  {
    int i = 0;
    Bitmap[] arrayOfBitmap = this.tiles;
    for (Bitmap localBitmap : arrayOfBitmap) {
      i += BitmapUtils.getByteCount(localBitmap);
    }
    return i;
  }
  
  public int getScaledHeight(int paramInt)
  {
    return scaleValue(getHeight(), this.sampleSize, paramInt);
  }
  
  public int getScaledWidth(int paramInt)
  {
    return scaleValue(getWidth(), this.sampleSize, paramInt);
  }
  
  public final int getWidth()
  {
    return this.width;
  }
  
  void draw(Canvas paramCanvas, Rect paramRect, Paint paramPaint)
  {
    int j = paramCanvas.save();
    paramCanvas.translate(paramRect.left, paramRect.top);
    // The canvas is scaled only when the target rect differs from the bitmap size.
    if ((paramRect.width() != this.width) || (paramRect.height() != this.height))
    {
      float f1 = (float)paramRect.width() / this.width;
      float f2 = (float)paramRect.height() / this.height;
      paramCanvas.scale(f1, f2);
    }
    // Tiles are stored column by column, each one 2048 px square.
    int k = 0;
    for (int i = 0; i < this.columns; i++)
    {
      int m = 0;
      while (m < this.rows)
      {
        // k equals i * rows + m. With 3 rows, column 1 and row 2 is tiles[5].
        Bitmap localBitmap = this.tiles[k];
        // Null tiles are skipped and leave an empty area.
        if (localBitmap != null) {
          paramCanvas.drawBitmap(localBitmap, i * 2048, m * 2048, paramPaint);
        }
        m += 1;
        k += 1;
      }
    }
    // Undoes the translate and scale so the caller's canvas state is unchanged.
    paramCanvas.restoreToCount(j);
  }
}
