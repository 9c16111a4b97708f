/*
 * Drives GIF animation ticks by calling refreshFrame on each GifImage that is still reachable
 * through its weak reference, while schedule limits how often that happens using
 * GifImage.animationHandler. Both methods stamp lastUptime, and schedule measures its window from
 * that value.
 */
package com.tencent.image;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

class GifFrameTask
  extends ImageTask
{
  private long lastUptime = 0L;
  
  @Override
  protected void refreshImages(List images)
  {
    Iterator iterator = images.iterator();
    while (iterator.hasNext())
    {
      WeakReference reference = (WeakReference)iterator.next();
      // Null entries and cleared referents are skipped, so images the GC has already collected are
      // passed over without error.
      if (reference != null)
      {
        GifImage image = (GifImage)reference.get();
        if (image != null) {
          image.refreshFrame();
        }
      }
    }
    this.lastUptime = SystemClock.uptimeMillis();
  }
  
  // Runs at most once per 100 ms; a request inside that window is posted for later.
  @Override
  protected void schedule()
  {
    long l = SystemClock.uptimeMillis();
    // A lastUptime of 0 means nothing has run yet, so the first request runs at once.
    if ((this.lastUptime != 0L) && (l - this.lastUptime <= 100L))
    {
      // Example: the last run was at 1000 ms and it is now 1040 ms, so this task is posted again
      // 60 ms later and lands 100 ms after the previous run.
      GifImage.animationHandler.postDelayed(this, 100L - (l - this.lastUptime));
      return;
    }
    run();
    this.lastUptime = l;
  }
}
