package com.tencent.mobileqq.activity;

import android.view.GestureDetector;
import android.view.View;

public class AlphaHelper
{
  // Set when the gesture detector reported a show-press and the view was dimmed
  static boolean longPressed = false;
  // Set once the touch ends, so a late show-press no longer dims the view
  static boolean touchReleased = false;

  /**
   * Removing the listener stops further dimming but does not restore an alpha that is already
   * halved.
   */
  public static void clearPressDimming(View view)
  {
    view.setOnTouchListener(null);
  }

  /**
   * Only the first view gets a touch listener, and a touch on it dims both views. The second view
   * may be null.
   */
  public static void setPairPressDimming(View firstView, View secondView)
  {
    GestureDetector detector = new GestureDetector(null, new PairPressListener(firstView, secondView));
    firstView.setOnTouchListener(new PairTouchListener(firstView, secondView, detector));
  }

  public static void setPressDimming(View view)
  {
    GestureDetector detector = new GestureDetector(null, new SinglePressListener(view));
    view.setOnTouchListener(new SingleTouchListener(view, detector));
  }
}
