/*
 * Single-view touch listener. Down resets AlphaHelper's flags and hands only that event to the
 * detector, while up or cancel marks the touch released and restores the saved alpha if a
 * show-press dimmed it.
 */
package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SingleTouchListener
  implements View.OnTouchListener
{
  final GestureDetector detector;
  float originalAlpha;
  final View view;

  SingleTouchListener(View targetView, GestureDetector gestureDetector)
  {
    this.view = targetView;
    this.detector = gestureDetector;
    this.originalAlpha = this.view.getAlpha();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Disabled views are ignored, and false is always returned so normal click handling continues.
    if (v.isEnabled())
    {
      int i = event.getAction();
      if (i != 3)
      {
        switch (i)
        {
        case 0:
          AlphaHelper.touchReleased = false;
          AlphaHelper.longPressed = false;
          this.detector.onTouchEvent(event);
          return false;
        case 1:
          break;
        default:
          return false;
        }
      }
      AlphaHelper.touchReleased = true;
      if (AlphaHelper.longPressed)
        v.setAlpha(this.originalAlpha);
    }
    return false;
  }
}
