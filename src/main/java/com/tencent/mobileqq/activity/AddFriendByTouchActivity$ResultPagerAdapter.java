package com.tencent.mobileqq.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.addfriend.AddFriendPage;
import com.tencent.qqlite.activity.ProfileActivity;

import java.util.List;

/**
 * The result pages of add-by-touch: one AddFriendPage for each found profile (the list's first
 * entry is the null placeholder page), tagged with its position, which the activity looks up.
 */
public class AddFriendByTouchActivity$ResultPagerAdapter extends PagerAdapter {
    private final AddFriendByTouchActivity activity;
    private final List results;

    public AddFriendByTouchActivity$ResultPagerAdapter(AddFriendByTouchActivity activity, List results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AddFriendPage page = AddFriendPage.create(activity, (ProfileActivity.AllInOne) results.get(position));
        page.setTag(Integer.valueOf(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
