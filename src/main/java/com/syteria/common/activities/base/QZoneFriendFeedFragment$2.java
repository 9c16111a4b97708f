package com.syteria.common.activities.base;

/**
 * Runs on the handler thread. updateFeedAlerts returns quietly if the activity is gone.
 */
class QZoneFriendFeedFragment$2
  implements Runnable
{
  final QZoneFriendFeedFragment fragment;

  QZoneFriendFeedFragment$2(QZoneFriendFeedFragment paramQZoneFriendFeedFragment)
  {
    this.fragment = paramQZoneFriendFeedFragment;
  }

  @Override
  public void run()
  {
    this.fragment.updateFeedAlerts();
  }
}
