package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.qqlite.utils.ViewUtils;

public class QQwatchDialog
  extends Dialog
{
  QQwatchDialog$OnDismissListener dismissListener;
  /**
   * One third of the screen width, fixed when the dialog is built; a 360 px screen gives 120 px.
   */
  private float dragThreshold = ViewUtils.getScreenWidth() / 3;
  public boolean keyDismissed = false;
  private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
  {
    public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
    {
      if (paramAnonymousInt == 4)
      {
        QQwatchDialog.this.dismiss();
        if (QQwatchDialog.this.isLegacyWatch()) {
          QQwatchDialog.this.keyDismissed = true;
        }
        return true;
      }
      return false;
    }
  };
  private float lastX;
  private float lastY;
  private boolean touchEnabled = true;
  private float totalDx;
  private float totalDy;
  
  public QQwatchDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }
  
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // On product type 8, the back key's up event is dropped, and onKeyDown consumes the down
    // event, so back never dismisses there.
    if ((WatchQQCustomizedController.productType == 8) && (paramKeyEvent.getKeyCode() == 4) && (paramKeyEvent.getAction() == 1)) {
      return false;
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }
  
  public boolean dispatchTouchEvent(@NonNull MotionEvent paramMotionEvent)
  {
    if (!this.touchEnabled) {
      // With touch disabled, swipes are not tracked and cannot dismiss.
      return super.dispatchTouchEvent(paramMotionEvent);
    }
    switch (paramMotionEvent.getAction())
    {
    case 0: 
      // A new gesture starts on action down, so distances from earlier gestures do not add up.
      this.totalDy = 0.0F;
      this.totalDx = 0.0F;
      this.lastX = paramMotionEvent.getX();
      this.lastY = paramMotionEvent.getY();
      break;
    case 2: 
      float x = paramMotionEvent.getX();
      float y = paramMotionEvent.getY();
      // Horizontal steps are summed with their sign, so only net rightward motion counts; vertical steps are summed as absolute values.
      this.totalDx += x - this.lastX;
      this.totalDy += Math.abs(y - this.lastY);
      // a mostly horizontal swipe to the right dismisses the dialog
      if ((x > this.lastX) && (this.totalDx > this.totalDy) && (this.totalDx > this.dragThreshold))
      {
        this.lastX = x;
        this.lastY = y;
        // The listener runs before dismiss(), while the dialog is still showing.
        if (this.dismissListener != null) {
          this.dismissListener.onDismiss();
        }
        dismiss();
      }
      this.lastX = x;
      this.lastY = y;
      break;
    }
    // The event is still passed on after a dismissal.
    return super.dispatchTouchEvent(paramMotionEvent);
  }
  
  final boolean isLegacyWatch()
  {
    // Requires both a listed product type and an SDK below 20.
    return ((WatchQQCustomizedController.productType == 110) || (WatchQQCustomizedController.productType == 111) || (WatchQQCustomizedController.productType == 4) || (WatchQQCustomizedController.productType == 9)) && (Build.VERSION.SDK_INT < 20);
  }
  
  public boolean onKeyDown(int paramInt, @NonNull KeyEvent paramKeyEvent)
  {
    if ((WatchQQCustomizedController.productType == 8) && (paramInt == 4)) {
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Consumes every touch that reaches the dialog itself, whatever the action.
    switch (paramMotionEvent.getAction())
    {
    }
    for (;;)
    {
      return true;
    }
  }
  
  public void setDismissListener(QQwatchDialog$OnDismissListener paramOnDismissListener)
  {
    this.dismissListener = paramOnDismissListener;
  }
  
  public void setTouchEnabled(boolean paramBoolean)
  {
    this.touchEnabled = paramBoolean;
  }
}
