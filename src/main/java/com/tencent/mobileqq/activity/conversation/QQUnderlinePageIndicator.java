package com.tencent.mobileqq.activity.conversation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tencent.mobileqq.activity.recent.cur.DragRelativeLayout;
import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.qqlite.R;

import java.util.List;

/**
 * Underline indicator that also notifies each page item of selection changes.
 */
public class QQUnderlinePageIndicator extends UnderlinePageIndicator
{
  private List contents;
  DragRelativeLayout dragLayout;
  DragTextView dragTextView;

  public QQUnderlinePageIndicator(Context paramContext)
  {
    super(paramContext, null);
  }

  public QQUnderlinePageIndicator(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet, R.attr.vpiUnderlinePageIndicatorStyle);
  }

  public QQUnderlinePageIndicator(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    super.onPageSelected(paramInt);
    // contents must be set before the first selection, and its indices must match pager positions.
    // Every non-selected item gets onUnselected on each change, so those callbacks must tolerate
    // repeats.
    int i = this.contents.size();
    for (int j = 0; j < i; j++)
      if (j == paramInt)
        ((PageItem)this.contents.get(j)).page.onSelected();
      else
        ((PageItem)this.contents.get(j)).page.onUnselected();
  }

  public void setContents(List paramList)
  {
    this.contents = paramList;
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
  public void setViewPager(ViewPager paramViewPager)
  {
    // Passing the same pager again does nothing; a new pager without an adapter throws.
    if (this.viewPager != paramViewPager)
    {
      if (paramViewPager.getAdapter() == null)
        throw new IllegalStateException("ViewPager does not have adapter instance.");
      this.viewPager = paramViewPager;
      invalidate();
      post(new FadeTask(this));
    }
  }
}
