package com.syteria.common.activities.base;

/**
 * Loads the cached feed on a worker thread. It refreshes when nothing was cached or a refresh was
 * already pending. requestType 1 lets the reply be accepted.
 */
class QZoneFriendFeedFragment$1
  implements Runnable
{
  final QZoneFriendFeedFragment fragment;

  QZoneFriendFeedFragment$1(QZoneFriendFeedFragment paramQZoneFriendFeedFragment)
  {
    this.fragment = paramQZoneFriendFeedFragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.feedService != null)
    {
      this.fragment.feedService.loadCache();
      this.fragment.refreshPending = ((this.fragment.refreshPending) || (!this.fragment.feedService.hasCache()));
    }
    else
    {
      this.fragment.refreshPending = false;
    }
    if (this.fragment.refreshPending)
    {
      this.fragment.requestType = 1;
      this.fragment.refresh();
    }
  }
}
