package com.syteria.module.feedcomponent.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.ui.OnFeedElementClickListener;

import java.util.ArrayList;

/** One row of a feed list: its sections, one under another, bound to one feed together. */
public class FeedView extends LinearLayout {
    private final ArrayList<FeedViewSection> sections = new ArrayList<FeedViewSection>();

    public FeedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addSection(FeedViewSection section) {
        sections.add(section);
        for (Object v : section.getViews()) {
            addView((View) v);
        }
    }

    public void bind(BusinessFeedData feed, int position, OnFeedElementClickListener listener) {
        for (FeedViewSection s : sections) {
            if (s.feedData != null && s.feedData != feed) {
                s.onRecycled();
            }
            s.setPosition(position);
            s.setElementClickListener(listener);
            s.bindData(feed, null);
        }
    }
}
