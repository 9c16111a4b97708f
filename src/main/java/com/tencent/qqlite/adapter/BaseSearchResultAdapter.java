/*
 * Filters a fixed list of searchable items by keyword and shows the matches sorted by one shared
 * comparator.
 */
package com.tencent.qqlite.adapter;

import android.widget.BaseAdapter;

import com.tencent.qqlite.search.ISearchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.SearchResultComparator;

public abstract class BaseSearchResultAdapter extends BaseAdapter
{
  private static Comparator sResultComparator = new SearchResultComparator();
  private List sourceItems;
  private List resultItems;

  public BaseSearchResultAdapter(List items)
  {
    this.sourceItems = items;
    this.resultItems = new ArrayList();
  }

  /**
   * Each item scores itself against the keyword; items whose sort key is still Long.MIN_VALUE are
   * dropped, and the rest are sorted and the list notified. The source list is held by reference,
   * not copied.
   */
  public void search(String keyword)
  {
    this.resultItems.clear();
    Iterator iterator = this.sourceItems.iterator();
    while (iterator.hasNext()) {
      ISearchable item = (ISearchable)iterator.next();
      item.matchKeyword(keyword);
      if (item.getSortKey() == Long.MIN_VALUE) continue; this.resultItems.add(item);
    }

    sortResults(this.resultItems);
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.resultItems != null ? this.resultItems.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return this.resultItems.get(position);
  }

  /**
   * Overridable; the default sorts in place with the static SearchResultComparator.
   */
  protected void sortResults(List results)
  {
    Collections.sort(results, sResultComparator);
  }
}
