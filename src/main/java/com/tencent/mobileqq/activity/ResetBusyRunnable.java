/*
 * Clears the static low-memory toast flag. It is posted five seconds after the toast so the toast
 * may show again.
 */
package com.tencent.mobileqq.activity;

class ResetBusyRunnable
  implements Runnable
{
  final ListScrollListener scrollListener;

  ResetBusyRunnable(ListScrollListener listener)
  {
    this.scrollListener = listener;
  }

  @Override
  public void run()
  {
    ControlTab.loadingToastShown = false;
  }
}
