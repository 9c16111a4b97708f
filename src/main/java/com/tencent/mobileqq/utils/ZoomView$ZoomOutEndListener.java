/*
 * Animator listener for zooming out: on end and on cancel alike it clears the zoomed view's
 * animation, hides the view with GONE, drops ZoomView's running-animator reference and reports
 * onZoomOutEnd if a listener is set. zoomView has no initialiser and must be assigned before the
 * animation finishes.
 */
package com.tencent.mobileqq.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ZoomView$ZoomOutEndListener extends AnimatorListenerAdapter
{
  ZoomView zoomView;

  public void onAnimationEnd(Animator animator)
  {
    this.zoomView.zoomedView.clearAnimation();
    this.zoomView.zoomedView.setVisibility(View.GONE);
    this.zoomView.zoomAnimator = null;
    if (this.zoomView.zoomListener != null) {
      this.zoomView.zoomListener.onZoomOutEnd();
    }
  }
  
  public void onAnimationCancel(Animator animator)
  {
    this.zoomView.zoomedView.clearAnimation();
    this.zoomView.zoomedView.setVisibility(View.GONE);
    this.zoomView.zoomAnimator = null;
    if (this.zoomView.zoomListener != null) {
      this.zoomView.zoomListener.onZoomOutEnd();
    }
  }
}
