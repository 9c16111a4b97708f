package com.syteria.common.activities.base;

/**
 * Posted one second after accepted data. It passes whether that data answered a refresh (type 1).
 */
class QZoneBaseFeedFragment$1
  implements Runnable
{
  final QZoneBaseFeedFragment fragment;
  final int type;

  QZoneBaseFeedFragment$1(QZoneBaseFeedFragment paramQZoneBaseFeedFragment, int paramInt)
  {
    this.fragment = paramQZoneBaseFeedFragment;
    this.type = paramInt;
  }

  @Override
  public void run()
  {
    this.fragment.updateRefreshState(this.type == 1);
  }
}
