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

/**
 * Animates zoomedView between a thumbnail rect and the bounds of sourceView. Both rects are kept
 * relative to sourceView's global origin.
 */
public class ZoomView
{
  private final int animationDuration = 300;
  View zoomedView;
  private View sourceView;
  private Rect targetRect;
  private float scaleFactor;
  private float savedScale;
  ZoomView$OnZoomListener zoomListener;
  Animator zoomAnimator;
  private ViewGroup parentGroup;
  
  public ZoomView(View sourceView, View zoomedView)
  {
    this.sourceView = sourceView;
    this.zoomedView = zoomedView;
  }
  
  public void zoomFromView(View paramView)
  {
    this.parentGroup = ((ViewGroup)paramView.getParent());
    // Cancelling first lets the running animation's cancel listener clear zoomAnimator and notify
    // the listener before the new animation starts.
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    this.targetRect = new Rect();
    Rect localRect = new Rect();
    Point localPoint = new Point();
    paramView.getGlobalVisibleRect(this.targetRect);
    this.sourceView.getGlobalVisibleRect(localRect, localPoint);
    // Shifting both rects by the source view's global origin makes them relative to sourceView.
    this.targetRect.offset(-localPoint.x, -localPoint.y);
    localRect.offset(-localPoint.x, -localPoint.y);
    computeFitRect(localRect);
    this.zoomedView.setVisibility(View.VISIBLE);
    
    AnimatorSet animator = new AnimatorSet();
    animator.setDuration(1L);
    // A pivot of 0,0 makes scaling grow from the top-left corner, which matches the x/y values
    // taken from each rect's left and top.
    animator.play(ObjectAnimator.ofFloat(this.zoomedView, "pivotX", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "pivotY", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "alpha", new float[] { 1.0F }));
    animator.start();
    
    animateZoom(this.zoomedView, this.targetRect, localRect, this.scaleFactor);
    // Kept so that restoreZoom returns to this scale even after scaleFactor is recomputed.
    this.savedScale = this.scaleFactor;
  }
  
  public void zoomFromRect(Rect paramRect)
  {
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    // The caller's Rect is stored, not copied, and is then offset and widened in place.
    this.targetRect = paramRect;
    Rect localRect = new Rect();
    Point localPoint = new Point();
    this.sourceView.getGlobalVisibleRect(localRect, localPoint);
    this.targetRect.offset(-localPoint.x, -localPoint.y);
    localRect.offset(-localPoint.x, -localPoint.y);
    computeFitRect(localRect);
    this.zoomedView.setVisibility(View.VISIBLE);
    
    AnimatorSet animator = new AnimatorSet();
    animator.setDuration(1L);
    animator.play(ObjectAnimator.ofFloat(this.zoomedView, "pivotX", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "pivotY", new float[] { 0.0F })).with(ObjectAnimator.ofFloat(this.zoomedView, "alpha", new float[] { 1.0F }));
    animator.start();
    
    animateZoom(this.zoomedView, this.targetRect, localRect, this.scaleFactor);
    this.savedScale = this.scaleFactor;
  }
  
  
  
  /**
   * Scales the source to fit the target on the tighter axis, then widens the target on the other
   * axis to the source's aspect. Example: source 400x800, target 100x100 gives scale 0.25 and f3 =
   * (200-100)/2 = 50, so the target becomes 100x200.
   */
  private void computeFitRect(Rect paramRect)
  {
    float f1 = (float) paramRect.width() / paramRect.height();
    float f2 = (float) this.targetRect.width() / this.targetRect.height();
    float f3;
    if (f1 > f2)
    {
      this.scaleFactor = ((float) this.targetRect.height() / paramRect.height());
      f3 = (paramRect.width() * this.scaleFactor - this.targetRect.width()) / 2.0F;
      this.targetRect.left = ((int)(this.targetRect.left - f3));
      this.targetRect.right = ((int)(this.targetRect.right + f3));
    }
    else
    {
      this.scaleFactor = ((float) this.targetRect.width() / paramRect.width());
      f3 = (paramRect.height() * this.scaleFactor - this.targetRect.height()) / 2.0F;
      this.targetRect.top = ((int)(this.targetRect.top - f3));
      this.targetRect.bottom = ((int)(this.targetRect.bottom + f3));
    }
  }
  
  /**
   * Moves from paramRect1 at scale paramFloat to paramRect2 at scale 1. Both end and cancel report
   * onZoomInEnd.
   */
  public void animateZoom(final View paramView, Rect paramRect1, Rect paramRect2, float paramFloat)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    
    localAnimatorSet.play(ObjectAnimator.ofFloat(paramView, "x", new float[] { paramRect1.left, paramRect2.left })).with(ObjectAnimator.ofFloat(paramView, "y", new float[] { paramRect1.top, paramRect2.top })).with(ObjectAnimator.ofFloat(paramView, "scaleX", new float[] { paramFloat, 1.0F })).with(ObjectAnimator.ofFloat(paramView, "scaleY", new float[] { paramFloat, 1.0F }));
    
    localAnimatorSet.setDuration(300L);
    localAnimatorSet.setInterpolator(new DecelerateInterpolator());
    localAnimatorSet.addListener(new AnimatorListenerAdapter()
    {
      public void onAnimationEnd(Animator paramAnonymousAnimator)
      {
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomInEnd();
        }
      }
      
      public void onAnimationCancel(Animator paramAnonymousAnimator)
      {
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomInEnd();
        }
      }
    });
    localAnimatorSet.start();
    this.zoomAnimator = localAnimatorSet;
  }
  
  public void zoomBackToView(View paramView)
  {
    Rect localRect = new Rect();
    Point localPoint = new Point();
    // targetRect must already exist from an earlier zoomFrom or setTargetRect call; it is refilled
    // in place.
    paramView.getGlobalVisibleRect(this.targetRect);
    this.sourceView.getGlobalVisibleRect(localRect, localPoint);
    this.targetRect.offset(-localPoint.x, -localPoint.y);
    localRect.offset(-localPoint.x, -localPoint.y);
    computeFitRect(localRect);
    restoreZoom();
  }
  
  public void restoreZoom()
  {
    if (this.zoomAnimator != null) {
      this.zoomAnimator.cancel();
    }
    AnimatorSet localAnimatorSet = new AnimatorSet();
    // Ends at targetRect with savedScale, not the scaleFactor just recomputed. On end or cancel
    // the view is hidden and both out and restore callbacks fire.
    localAnimatorSet.play(ObjectAnimator.ofFloat(this.zoomedView, "x", new float[] { this.targetRect.left })).with(ObjectAnimator.ofFloat(this.zoomedView, "y", new float[] { this.targetRect.top })).with(ObjectAnimator.ofFloat(this.zoomedView, "scaleX", new float[] { this.savedScale })).with(ObjectAnimator.ofFloat(this.zoomedView, "scaleY", new float[] { this.savedScale }));
    localAnimatorSet.setDuration(300L);
    localAnimatorSet.setInterpolator(new DecelerateInterpolator());
    localAnimatorSet.addListener(new AnimatorListenerAdapter()
    {
      public void onAnimationEnd(Animator paramAnonymousAnimator)
      {
        ZoomView.this.zoomedView.clearAnimation();
        ZoomView.this.zoomedView.setVisibility(View.GONE);
        zoomAnimator = null;
        if (zoomListener != null) {
          zoomListener.onZoomOutEnd();
          zoomListener.onRestoreEnd();
        }
      }
      
      public void onAnimationCancel(Animator paramAnonymousAnimator)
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
    localAnimatorSet.start();
    this.zoomAnimator = localAnimatorSet;
  }
  
  public void setTargetRect(Rect paramRect)
  {
    // Sets targetRect and scaleFactor without animating. The passed Rect is changed in place.
    this.targetRect = paramRect;
    Rect localRect = new Rect();
    Point localPoint = new Point();
    this.sourceView.getGlobalVisibleRect(localRect, localPoint);
    this.targetRect.offset(-localPoint.x, -localPoint.y);
    localRect.offset(-localPoint.x, -localPoint.y);
    computeFitRect(localRect);
  }
  
  public void setZoomListener(ZoomView$OnZoomListener paramOnZoomListener)
  {
    this.zoomListener = paramOnZoomListener;
  }
}
