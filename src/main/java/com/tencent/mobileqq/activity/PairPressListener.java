/*
 * Gesture callback paired with PairTouchListener. On show-press it records the long press in
 * AlphaHelper and, if the finger is still down, halves both views' alphas captured at construction
 * (e.g. 1.0 becomes 0.5). The second view is optional.
 */
package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PairPressListener extends GestureDetector.SimpleOnGestureListener
{
  final View first;
  float firstAlpha;
  final View second;
  float secondAlpha;

  PairPressListener(View firstView, View secondView)
  {
    this.first = firstView;
    this.second = secondView;
    this.firstAlpha = this.first.getAlpha();
    if (this.second != null)
      this.secondAlpha = this.second.getAlpha();
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
    AlphaHelper.longPressed = true;
    if (!AlphaHelper.touchReleased)
    {
      this.first.setAlpha(this.firstAlpha / 2.0F);
      if (this.second != null)
        this.second.setAlpha(this.secondAlpha / 2.0F);
    }
    super.onShowPress(e);
  }
}
