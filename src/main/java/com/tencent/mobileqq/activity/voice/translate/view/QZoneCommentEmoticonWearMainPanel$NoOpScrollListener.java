/*
 * Scroll listener whose two callbacks do nothing, for lists that need a listener but no scroll
 * handling.
 */
package com.tencent.mobileqq.activity.voice.translate.view;

import com.tencent.widget.AbsListView;

class QZoneCommentEmoticonWearMainPanel$NoOpScrollListener
  implements AbsListView.OnScrollListener
{
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
}
