package com.syteria.common.activities.base;

import android.widget.BaseAdapter;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;

import java.util.ArrayList;
import java.util.List;

/** The feeds (BusinessFeedData) of a feed list, one a row; setData shows another list. */
public abstract class QZoneBaseFeedAdapter extends BaseAdapter {
    protected final ArrayList<BusinessFeedData> feeds = new ArrayList<BusinessFeedData>();

    public void setData(List newFeeds) {
        feeds.clear();
        if (newFeeds != null) {
            feeds.addAll(newFeeds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public BusinessFeedData getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
