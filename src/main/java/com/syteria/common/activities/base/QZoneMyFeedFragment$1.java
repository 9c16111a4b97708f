package com.syteria.common.activities.base;

/**
 * Shows cached feeds first, then always requests a refresh marked as type 1.
 */
class QZoneMyFeedFragment$1
  implements Runnable
{
  final QZoneMyFeedFragment fragment;

  QZoneMyFeedFragment$1(QZoneMyFeedFragment paramQZoneMyFeedFragment)
  {
    this.fragment = paramQZoneMyFeedFragment;
  }

  @Override
  public void run()
  {
    this.fragment.feedService.loadCache();
    this.fragment.requestType = 1;
    this.fragment.refresh();
  }
}
