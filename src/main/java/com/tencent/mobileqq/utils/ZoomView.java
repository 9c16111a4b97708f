/*
 * Animates a full-size view, zoomedView, from the screen rectangle of a thumbnail up to its own
 * layout position, and back again. Both rectangles come from getGlobalVisibleRect and are shifted
 * by sourceView's global origin. computeFitRect then widens the thumbnail rectangle to the full
 * view's aspect ratio and yields the start scale. zoomFromView or zoomFromRect sets the pivots to
 * the top-left and runs animateZoom, while restoreZoom or zoomBackToView runs the reverse to
 * savedScale and hides the view. zoomAnimator holds the running animation so any new zoom cancels
 * it first, and all callbacks go to one optional ZoomView$OnZoomListener.
 */
package com.tencent.mobileqq.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class ZoomView
{
  private final int animationDuration = 300;
  View zoomedView;
  private View sourceView;
  private Rect targetRect;
  /**
   * Scale at which zoomedView exactly covers targetRect; every computeFitRect call recomputes it.
   */
  private float scaleFactor;
  /**
   * Scale captured at the last zoom-in, which restoreZoom animates back to.
   */
  private float savedScale;
  ZoomView$OnZoomListener zoomListener;
  /**
   * The running AnimatorSet or null; it is package-private so ZoomView$ZoomOutEndListener can
   * clear it too.
   */
  Animator zoomAnimator;
  private ViewGroup parentGroup;
  
  public ZoomView(View sourceView, View zoomedView)
  {
    this.sourceView = sourceView;
    this.zoomedView = zoomedView;
  }
  
  public void zoomFromView(View startView)
  {
    this.parentGroup = ((ViewGroup)startView.getParent());
    // Cancel first: a running restore animation hides zoomedView in its cancel callback, and the
    // setVisibility call below must come after that to show the view again.
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    this.targetRect = new Rect();
    Rect sourceRect = new Rect();
    Point offset = new Point();
    startView.getGlobalVisibleRect(this.targetRect);
    this.sourceView.getGlobalVisibleRect(sourceRect, offset);
    // Subtracting sourceView's global origin puts both rectangles in coordinates whose origin is
    // sourceView's top-left corner.
    this.targetRect.offset(-offset.x, -offset.y);
    sourceRect.offset(-offset.x, -offset.y);
    computeFitRect(sourceRect);
    this.zoomedView.setVisibility(View.VISIBLE);
    
    AnimatorSet animator = new AnimatorSet();
    animator.setDuration(1L);
    // This 1 ms set of single-value animators moves the pivot to the top-left and the opacity to
    // full, so scaling in animateZoom grows from the left/top corner that x and y are animated to.
    animator.play(ObjectAnimator.ofFloat(this.zoomedView, "pivotX", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "pivotY", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "alpha", new float[] { 1.0F }));
    animator.start();
    
    animateZoom(this.zoomedView, this.targetRect, sourceRect, this.scaleFactor);
    this.savedScale = this.scaleFactor;
  }
  
  public void zoomFromRect(Rect rect)
  {
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    // The caller's Rect is kept and changed in place: it is offset here and widened by
    // computeFitRect.
    this.targetRect = rect;
    Rect sourceRect = new Rect();
    Point offset = new Point();
    this.sourceView.getGlobalVisibleRect(sourceRect, offset);
    this.targetRect.offset(-offset.x, -offset.y);
    sourceRect.offset(-offset.x, -offset.y);
    computeFitRect(sourceRect);
    this.zoomedView.setVisibility(View.VISIBLE);
    
    AnimatorSet animator = new AnimatorSet();
    animator.setDuration(1L);
    animator.play(ObjectAnimator.ofFloat(this.zoomedView, "pivotX", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "pivotY", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "alpha", new float[] { 1.0F }));
    animator.start();
    
    animateZoom(this.zoomedView, this.targetRect, sourceRect, this.scaleFactor);
    this.savedScale = this.scaleFactor;
  }
  
  
  
  /**
   * Grows targetRect evenly on one axis until it has rect's aspect ratio, and sets scaleFactor so
   * that rect scaled by it fits the grown targetRect exactly; the new edges are truncated to int.
   */
  private void computeFitRect(Rect rect)
  {
    float rectRatio = (float) rect.width() / rect.height();
    float targetRatio = (float) this.targetRect.width() / this.targetRect.height();
    float overflow;
    // Example: a 400x800 source (ratio 0.5) against a 100x100 target (ratio 1) takes the else
    // branch, with scale 100/400 = 0.25 and overflow (800*0.25 - 100)/2 = 50, so the target grows
    // to 100x200 and matches the ratio 0.5.
    if (rectRatio > targetRatio)
    {
      this.scaleFactor = ((float) this.targetRect.height() / rect.height());
      overflow = (rect.width() * this.scaleFactor - this.targetRect.width()) / 2.0F;
      this.targetRect.left = ((int)(this.targetRect.left - overflow));
      this.targetRect.right = ((int)(this.targetRect.right + overflow));
    }
    else
    {
      this.scaleFactor = ((float) this.targetRect.width() / rect.width());
      overflow = (rect.height() * this.scaleFactor - this.targetRect.height()) / 2.0F;
      this.targetRect.top = ((int)(this.targetRect.top - overflow));
      this.targetRect.bottom = ((int)(this.targetRect.bottom + overflow));
    }
  }
  
  /**
   * Moves from fromRect at scale fromScale to toRect at scale 1. Both end and cancel report
   * onZoomInEnd.
   */
  public void animateZoom(final View view, Rect fromRect, Rect toRect, float fromScale)
  {
    AnimatorSet animatorSet = new AnimatorSet();
    
    // x, y and both scales run together, so the view moves and grows in one 300 ms decelerating
    // motion.
    animatorSet.play(ObjectAnimator.ofFloat(view, "x", new float[] { fromRect.left, toRect.left })).with(ObjectAnimator.ofFloat(view, "y", new float[] { fromRect.top, toRect.top })).with(ObjectAnimator.ofFloat(view, "scaleX", new float[] { fromScale, 1.0F })).with(ObjectAnimator.ofFloat(view, "scaleY", new float[] { fromScale, 1.0F }));
    
    animatorSet.setDuration(300L);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.addListener(new AnimatorListenerAdapter()
    {
      public void onAnimationEnd(Animator animation)
      {
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomInEnd();
        }
      }
      
      public void onAnimationCancel(Animator animation)
      {
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomInEnd();
        }
      }
    });
    animatorSet.start();
    // Stored after start so that zoomFromView, zoomFromRect and restoreZoom can cancel it; the end
    // and cancel callbacks set it back to null.
    this.zoomAnimator = animatorSet;
  }
  
  public void zoomBackToView(View targetView)
  {
    Rect sourceRect = new Rect();
    Point offset = new Point();
    // Writes into the existing targetRect, so a zoomFromView, zoomFromRect or setTargetRect call
    // must have set it first.
    targetView.getGlobalVisibleRect(this.targetRect);
    this.sourceView.getGlobalVisibleRect(sourceRect, offset);
    this.targetRect.offset(-offset.x, -offset.y);
    sourceRect.offset(-offset.x, -offset.y);
    computeFitRect(sourceRect);
    restoreZoom();
  }
  
  public void restoreZoom()
  {
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    AnimatorSet animatorSet = new AnimatorSet();
    // Single-value animators run from the view's current position and scale, so a zoom-in cut
    // short midway still returns smoothly to targetRect at savedScale.
    animatorSet.play(ObjectAnimator.ofFloat(this.zoomedView, "x", new float[] { this.targetRect.left })).with(ObjectAnimator.ofFloat(this.zoomedView, "y", new float[] { this.targetRect.top })).with(ObjectAnimator.ofFloat(this.zoomedView, "scaleX", new float[] { this.savedScale })).with(ObjectAnimator.ofFloat(this.zoomedView, "scaleY", new float[] { this.savedScale }));
    animatorSet.setDuration(300L);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.addListener(new AnimatorListenerAdapter()
    {
      // End and cancel both hide the view and report onZoomOutEnd followed by onRestoreEnd.
      public void onAnimationEnd(Animator animation)
      {
        ZoomView.this.zoomedView.clearAnimation();
        ZoomView.this.zoomedView.setVisibility(View.GONE);
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomOutEnd();
          zoomListener.onRestoreEnd();
        }
      }
      
      public void onAnimationCancel(Animator animation)
      {
        ZoomView.this.zoomedView.clearAnimation();
        ZoomView.this.zoomedView.setVisibility(View.GONE);
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomOutEnd();
          zoomListener.onRestoreEnd();
        }
      }
    });
    animatorSet.start();
    this.zoomAnimator = animatorSet;
  }
  
  public void setTargetRect(Rect rect)
  {
    // Same conversion and fitting as zoomFromRect but without animating; the passed Rect is
    // modified in place.
    this.targetRect = rect;
    Rect sourceRect = new Rect();
    Point offset = new Point();
    this.sourceView.getGlobalVisibleRect(sourceRect, offset);
    this.targetRect.offset(-offset.x, -offset.y);
    sourceRect.offset(-offset.x, -offset.y);
    computeFitRect(sourceRect);
  }
  
  public void setZoomListener(ZoomView$OnZoomListener onZoomListener)
  {
    this.zoomListener = onZoomListener;
  }
}
