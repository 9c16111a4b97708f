package com.syteria.feed.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.syteria.common.activities.base.QZoneBaseFeedAdapter;
import com.syteria.module.feedcomponent.ui.FeedContent;
import com.syteria.module.feedcomponent.ui.FeedView;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.widget.ListView;

/**
 * The rows of the feed screen's list, each a FeedView with one FeedContent, drawn for the list's
 * mode (1 the own home, 2 the friends' feeds, 3 the messages); taps go to the screen.
 */
public class QZoneFriendFeedAdapter extends QZoneBaseFeedAdapter {
    private final QZoneActivity activity;
    private final int mode;

    public QZoneFriendFeedAdapter(QZoneActivity activity, ListView listView, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedView row = (FeedView) convertView;
        if (row == null) {
            row = new FeedView(activity);
            row.addSection(new FeedContent(activity, row, mode));
        }
        row.bind(getItem(position), position, activity);
        return row;
    }
}
