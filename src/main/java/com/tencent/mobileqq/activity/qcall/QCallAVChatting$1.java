package com.tencent.mobileqq.activity.qcall;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Receives taps through dispatchTouchEvent, so a tap shows the controls even when it lands on a
 * child view.
 */
class QCallAVChatting$1
  extends GestureDetector.SimpleOnGestureListener
{
  final QCallAVChatting activity;
  
  QCallAVChatting$1(QCallAVChatting paramQCallAVChatting)
  {
    this.activity = paramQCallAVChatting;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    this.activity.showControlsTemporarily();
    // Returning true marks the tap as handled.
    return true;
  }
}
