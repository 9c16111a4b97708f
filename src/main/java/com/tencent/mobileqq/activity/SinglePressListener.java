/*
 * Single-view form of the press dimming: a show-press sets AlphaHelper.longPressed and, while the
 * touch is not yet released, halves the alpha captured when the listener was built.
 */
package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SinglePressListener extends GestureDetector.SimpleOnGestureListener
{
  final View view;
  float originalAlpha;

  SinglePressListener(View targetView)
  {
    this.view = targetView;
    this.originalAlpha = targetView.getAlpha();
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
    AlphaHelper.longPressed = true;
    if (!AlphaHelper.touchReleased)
      this.view.setAlpha(this.originalAlpha / 2.0F);
    super.onShowPress(e);
  }
}
