package com.syteria.common.activities.base;

/**
 * Loads the personal feed cache, then always starts a refresh; feedService must be assigned before
 * the task is posted.
 */
class QZoneMyFeedFragment$CacheLoader
  implements Runnable
{
  final QZoneMyFeedFragment fragment;

  QZoneMyFeedFragment$CacheLoader(QZoneMyFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.feedService.loadCache();
    this.fragment.requestType = 1;
    this.fragment.refresh();
  }
}
