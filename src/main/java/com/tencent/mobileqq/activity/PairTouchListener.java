package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PairTouchListener
  implements View.OnTouchListener
{
  final GestureDetector detector;
  final View first;
  float firstAlpha;
  final View second;
  float secondAlpha;

  PairTouchListener(View paramView1, View paramView2, GestureDetector paramGestureDetector)
  {
    this.first = paramView1;
    this.second = paramView2;
    this.detector = paramGestureDetector;
    this.firstAlpha = this.first.getAlpha();
    if (this.second != null)
      this.secondAlpha = this.second.getAlpha();
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Disabled views are neither dimmed nor restored.
    if (paramView.isEnabled())
    {
      int i = paramMotionEvent.getAction();
      // Cancel (3) and up (1) both restore. Only down (0) resets the flags and is fed to the
      // detector.
      if (i != 3)
      {
        switch (i)
        {
        case 0:
          AlphaHelper.touchReleased = false;
          AlphaHelper.longPressed = false;
          this.detector.onTouchEvent(paramMotionEvent);
          return false;
        case 1:
          break;
        default:
          return false;
        }
      }
      AlphaHelper.touchReleased = true;
      if (AlphaHelper.longPressed)
      {
        // The view receiving the touch gets the first view's saved alpha.
        paramView.setAlpha(this.firstAlpha);
        if (this.second != null)
          this.second.setAlpha(this.secondAlpha);
      }
    }
    return false;
  }
}
