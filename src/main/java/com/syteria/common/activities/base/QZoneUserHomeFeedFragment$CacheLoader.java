package com.syteria.common.activities.base;

/**
 * Loads the home feed cache, then refreshes; refresh itself sets the pending request type to 1.
 */
class QZoneUserHomeFeedFragment$CacheLoader
  implements Runnable
{
  final QZoneUserHomeFeedFragment fragment;

  QZoneUserHomeFeedFragment$CacheLoader(QZoneUserHomeFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.feedService.loadCache();
    this.fragment.refresh();
  }
}
