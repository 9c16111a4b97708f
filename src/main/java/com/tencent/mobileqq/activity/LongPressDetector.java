/*
 * Turns a detected long press into ControlTab.onLongClick on the view most recently recorded by
 * onTouch.
 */
package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressDetector
  extends GestureDetector.SimpleOnGestureListener
{
  final ControlTab controlTab;

  LongPressDetector(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
    this.controlTab.onLongClick(this.controlTab.touchedView);
  }
}
