/*
 * Pages through sets of dress ids in a ViewPager, building one DressPage per set on demand and
 * caching it by position until the pager destroys it. It also records the position the pager marks
 * as primary, so callers can ask which page is showing.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CmShowDressFragment$DressPagerAdapter
  extends PagerAdapter
{
  /**
   * The cache grows with null slots as positions are requested, and a null slot means the page has
   * to be built again.
   */
  private List<DressPage> pageViews = new ArrayList();
  private List<int[]> pageIds;
  private Context context;
  private int currentPosition;
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
    this.pageViews.set(position, null);
  }
  
  @Override
  public int getCount()
  {
    return this.pageIds.size();
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // Pads the cache with nulls, e.g. a first request for position 1 adds slots 0 and 1.
    while (this.pageViews.size() <= position) {
      this.pageViews.add(null);
    }
    DressPage dressPage = (DressPage)this.pageViews.get(position);
    if (dressPage == null)
    {
      dressPage = DressPage.create(this.context, (int[])this.pageIds.get(position));
      dressPage.setTag(new Integer(position));
      this.pageViews.set(position, dressPage);
    }
    container.addView(dressPage);
    return dressPage;
  }
  
  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    this.currentPosition = position;
    super.setPrimaryItem(container, position, object);
  }
  
  public int getCurrentPosition()
  {
    return this.currentPosition;
  }
  
  @Override
  public int getItemPosition(Object object)
  {
    // Returning PagerAdapter.POSITION_NONE (-2) makes the pager treat every page as gone on a data
    // change and rebuild it.
    return -2;
  }
  
  public CmShowDressFragment$DressPagerAdapter(Context context, List<int[]> pageIds)
  {
    this.pageIds = pageIds;
    this.context = context;
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
