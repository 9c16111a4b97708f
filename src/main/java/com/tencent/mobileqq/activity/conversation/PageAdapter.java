/*
 * Pager adapter over the activity's page entries. Each position shows the view its page already
 * owns, so no views are built here.
 */
package com.tencent.mobileqq.activity.conversation;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PageAdapter extends PagerAdapter {
    final MainActivity activity;

    PageAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /** The pages changed (MainActivity's entries): the pager builds them again. */
    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.activity.entries.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View pageView = ((PageEntry)this.activity.entries.get(position)).page.getView();
        // Adds the page's view only when the pager is not already its parent, so an existing view
        // is reused rather than added twice.
        if(pageView.getParent() != container && position < this.getCount()) {
            ViewPager pager = (ViewPager)container;
            pager.addView(pageView);
        }

        return pageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if(object != null) {
            ViewPager pager = (ViewPager)container;
            pager.removeView((View)object);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }
}
