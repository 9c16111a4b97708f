package com.tencent.mobileqq.activity;

/**
 * Runs five seconds after the low-memory toast so it can show again.
 */
class ResetBusyRunnable
  implements Runnable
{
  final ListScrollListener scrollListener;

  ResetBusyRunnable(ListScrollListener paramListScrollListener)
  {
    this.scrollListener = paramListScrollListener;
  }

  @Override
  public void run()
  {
    ControlTab.loadingToastShown = false;
  }
}
