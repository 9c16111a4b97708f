/*
 * Touch listener on the first view that drives the press dimming. A down event resets
 * AlphaHelper's shared flags and feeds only that event to the gesture detector. Up or cancel marks
 * the touch released and, if a show-press dimmed the views, restores their saved alphas.
 */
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

  PairTouchListener(View firstView, View secondView, GestureDetector gestureDetector)
  {
    this.first = firstView;
    this.second = secondView;
    this.detector = gestureDetector;
    this.firstAlpha = this.first.getAlpha();
    if (this.second != null)
      this.secondAlpha = this.second.getAlpha();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (view.isEnabled())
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
      {
        view.setAlpha(this.firstAlpha);
        if (this.second != null)
          this.second.setAlpha(this.secondAlpha);
      }
    }
    // Always returns false so the view's own click and touch handling still run.
    return false;
  }
}
