/*
 * Worker-thread task for the friend feed. It loads the service cache, then refreshes when a
 * refresh was already pending or no cache exists; with no service it clears the pending flag and
 * stops.
 */
package com.syteria.common.activities.base;

class QZoneFriendFeedFragment$CacheLoader
  implements Runnable
{
  final QZoneFriendFeedFragment fragment;

  QZoneFriendFeedFragment$CacheLoader(QZoneFriendFeedFragment fragment)
  {
    this.fragment = fragment;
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
