/*
 * Runnable posted to a handler thread that pushes the current unread counts to the friend
 * fragment's activity.
 */
package com.syteria.common.activities.base;

class QZoneFriendFeedFragment$FeedAlertsUpdater
  implements Runnable
{
  final QZoneFriendFeedFragment fragment;

  QZoneFriendFeedFragment$FeedAlertsUpdater(QZoneFriendFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.updateFeedAlerts();
  }
}
