/*
 * Deferred task that calls the fragment's updateRefreshState, passing true only for request type 1
 * and false for any other type.
 */
package com.syteria.common.activities.base;

class QZoneBaseFeedFragment$RefreshStateUpdater
  implements Runnable
{
  final QZoneBaseFeedFragment fragment;
  final int type;

  QZoneBaseFeedFragment$RefreshStateUpdater(QZoneBaseFeedFragment fragment, int type)
  {
    this.fragment = fragment;
    this.type = type;
  }

  @Override
  public void run()
  {
    this.fragment.updateRefreshState(this.type == 1);
  }
}
