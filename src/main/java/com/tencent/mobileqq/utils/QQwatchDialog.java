/*
 * Dialog for watch screens. A mostly horizontal rightward swipe longer than a third of the screen
 * width dismisses it, after notifying an optional dismissListener. Back-key handling depends on
 * WatchQQCustomizedController.productType. Touch tracking keeps lastX/lastY and running totals
 * between events, resets them on each ACTION_DOWN, and setTouchEnabled(false) switches it off.
 */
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
  private float dragThreshold = ViewUtils.getScreenWidth() / 3;
  public boolean keyDismissed = false;
  /**
   * On back, dismisses the dialog and, on legacy watches, records keyDismissed. Returning true
   * consumes the key.
   */
  private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
  {
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
      if (keyCode == KeyEvent.KEYCODE_BACK)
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
  
  public QQwatchDialog(Context context, int themeResId)
  {
    super(context, themeResId);
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Dropping the back ACTION_UP before Dialog sees it, together with onKeyDown below, keeps the
    // back key from closing the dialog on product type 8.
    if ((WatchQQCustomizedController.productType == 8) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
      return false;
    }
    return super.dispatchKeyEvent(event);
  }
  
  public boolean dispatchTouchEvent(@NonNull MotionEvent ev)
  {
    if (!this.touchEnabled) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getAction())
    {
    // 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions go straight to super.
    case 0: 
      this.totalDy = 0.0F;
      this.totalDx = 0.0F;
      this.lastX = ev.getX();
      this.lastY = ev.getY();
      break;
    case 2: 
      float x = ev.getX();
      float y = ev.getY();
      // Horizontal steps are summed with their sign, so only net rightward motion counts; vertical steps are summed as absolute values.
      this.totalDx += x - this.lastX;
      this.totalDy += Math.abs(y - this.lastY);
      // a mostly horizontal swipe to the right dismisses the dialog
      if ((x > this.lastX) && (this.totalDx > this.totalDy) && (this.totalDx > this.dragThreshold))
      {
        this.lastX = x;
        this.lastY = y;
        // The listener runs before dismiss().
        if (this.dismissListener != null) {
          this.dismissListener.onDismiss();
        }
        dismiss();
      }
      this.lastX = x;
      this.lastY = y;
      break;
    }
    // Every event still reaches super, including the one that dismissed the dialog.
    return super.dispatchTouchEvent(ev);
  }
  
  final boolean isLegacyWatch()
  {
    // True only for product types 110, 111, 4 and 9 on API levels below 20.
    return ((WatchQQCustomizedController.productType == 110) || (WatchQQCustomizedController.productType == 111) || (WatchQQCustomizedController.productType == 4) || (WatchQQCustomizedController.productType == 9)) && (Build.VERSION.SDK_INT < 20);
  }
  
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
  {
    if ((WatchQQCustomizedController.productType == 8) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returns true for every event, so Dialog.onTouchEvent, which can cancel on outside touches,
    // never runs.
    switch (event.getAction())
    {
    }
    for (;;)
    {
      return true;
    }
  }
  
  public void setDismissListener(QQwatchDialog$OnDismissListener onDismissListener)
  {
    this.dismissListener = onDismissListener;
  }
  
  public void setTouchEnabled(boolean enabled)
  {
    this.touchEnabled = enabled;
  }
}
