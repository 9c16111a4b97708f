package com.syteria.common.activities.base;

/**
 * Loads the cache, then refreshes. refresh sets requestType to 1 itself.
 */
class QZoneUserHomeFeedFragment$1
  implements Runnable
{
  final QZoneUserHomeFeedFragment fragment;

  QZoneUserHomeFeedFragment$1(QZoneUserHomeFeedFragment paramQZoneUserHomeFeedFragment)
  {
    this.fragment = paramQZoneUserHomeFeedFragment;
  }

  @Override
  public void run()
  {
    this.fragment.feedService.loadCache();
    this.fragment.refresh();
  }
}
