/*
 * Holds a large image as a grid of Bitmap tiles, together with the full image width and height and
 * the sample size it was read at. It draws the grid onto a canvas, scaled to given bounds;
 * scaleValue converts a size between sample sizes, and getMemorySize adds up the tiles' byte
 * counts.
 */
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
  
  /**
   * Computes value*target/source, rounded to the nearest integer by adding half the source first.
   * Example: 1001 with source 2 and target 1 gives (1001+1)/2 = 501. A source of 0 returns value
   * unchanged, so it never divides by zero.
   */
  public static int scaleValue(int value, int sourceSampleSize, int targetSampleSize)
  {
    if ((sourceSampleSize == 0) || (sourceSampleSize == targetSampleSize)) {
      return value;
    }
    return (value * targetSampleSize + (sourceSampleSize >> 1)) / sourceSampleSize;
  }
  
  public final int getHeight()
  {
    return this.height;
  }
  
  public final int getMemorySize()
  {
    int i = 0;
    for (Bitmap tile : this.tiles) {
      i += BitmapUtils.getByteCount(tile);
    }
    return i;
  }
  
  public int getScaledHeight(int targetSampleSize)
  {
    return scaleValue(getHeight(), this.sampleSize, targetSampleSize);
  }
  
  public int getScaledWidth(int targetSampleSize)
  {
    return scaleValue(getWidth(), this.sampleSize, targetSampleSize);
  }
  
  public final int getWidth()
  {
    return this.width;
  }
  
  void draw(Canvas canvas, Rect bounds, Paint paint)
  {
    // The save count lets restoreToCount undo both the translate and the scale, leaving the
    // caller's canvas as it was.
    int j = canvas.save();
    canvas.translate(bounds.left, bounds.top);
    // Scales only when the bounds differ from the image. Example: a 4096x2048 image in 1024x512
    // bounds scales by 0.25 on each axis, and tiles are then placed in full-image coordinates.
    if ((bounds.width() != this.width) || (bounds.height() != this.height))
    {
      float f1 = (float)bounds.width() / this.width;
      float f2 = (float)bounds.height() / this.height;
      canvas.scale(f1, f2);
    }
    // Tiles are stored column by column, each one 2048 px square.
    int k = 0;
    // k walks the array column by column, so the tile at column i and row m is tiles[i*rows + m].
    for (int i = 0; i < this.columns; i++)
    {
      int m = 0;
      while (m < this.rows)
      {
        Bitmap tile = this.tiles[k];
        // Null tiles are skipped and leave their cell blank.
        if (tile != null) {
          canvas.drawBitmap(tile, i * 2048, m * 2048, paint);
        }
        m += 1;
        k += 1;
      }
    }
    canvas.restoreToCount(j);
  }
}
