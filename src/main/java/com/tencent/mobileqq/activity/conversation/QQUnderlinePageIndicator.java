/*
 * Extends the underline indicator so that on every page change each page in the shared contents
 * list is told whether it is now the selected one. setContents must be called before any page is
 * selected, since onPageSelected walks that list.
 */
package com.tencent.mobileqq.activity.conversation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tencent.mobileqq.activity.recent.cur.DragRelativeLayout;
import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.qqlite.R;

import java.util.List;

public class QQUnderlinePageIndicator extends UnderlinePageIndicator
{
  private List contents;
  DragRelativeLayout dragLayout;
  DragTextView dragTextView;

  public QQUnderlinePageIndicator(Context context)
  {
    super(context, null);
  }

  public QQUnderlinePageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
  }

  public QQUnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void onPageSelected(int position)
  {
    super.onPageSelected(position);
    // Every item is notified: the one at position gets onSelected and all others onUnselected;
    // e.g. moving to page 1 of 2 unselects page 0 and selects page 1.
    int i = this.contents.size();
    for (int j = 0; j < i; j++)
      if (j == position)
        ((PageItem)this.contents.get(j)).page.onSelected();
      else
        ((PageItem)this.contents.get(j)).page.onUnselected();
  }

  public void setContents(List pageItems)
  {
    this.contents = pageItems;
  }

  /** The layout over which the unread count (setDragTextView) is dragged. */
  public void setDragRelativeLayout(DragRelativeLayout layout)
  {
    this.dragLayout = layout;
  }

  public void setDragTextView(DragTextView view)
  {
    this.dragTextView = view;
  }

  @Override
  public void setViewPager(ViewPager pager)
  {
    // Setting the same pager again does nothing; a new pager must already have an adapter or
    // IllegalStateException is thrown.
    if (this.viewPager != pager)
    {
      if (pager.getAdapter() == null)
        throw new IllegalStateException("ViewPager does not have adapter instance.");
      this.viewPager = pager;
      invalidate();
      // post queues FadeTask on the view's message queue instead of running it now.
      post(new FadeTask(this));
    }
  }
}
