/*
 * Gesture listener that turns each single tap into a call to the activity's
 * showControlsTemporarily, and returns true to mark the tap as consumed.
 */
package com.tencent.mobileqq.activity.qcall;

import android.view.GestureDetector;
import android.view.MotionEvent;

class QCallAVChatting$TapListener
  extends GestureDetector.SimpleOnGestureListener
{
  final QCallAVChatting activity;
  
  QCallAVChatting$TapListener(QCallAVChatting activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    this.activity.showControlsTemporarily();
    return true;
  }
}
