/*
 * Background task posted by refreshHotPicsIfStale; it starts the favorite sync check only when app
 * is present.
 */
package com.tencent.mobileqq.activity;

class RefreshRoamingTask
  implements Runnable
{
  final ControlTab controlTab;

  RefreshRoamingTask(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void run()
  {
    if (this.controlTab.app == null) {
      return;
    }
    this.controlTab.refreshRoamingEmoticons();
  }
}
