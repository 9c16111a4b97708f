package com.syteria.module.feedcomponent.ui;

import android.content.Context;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.ui.OnFeedElementClickListener;

import java.util.List;

/** One section of a feed's row: its views, bound to a feed (refreshContent), and who hears taps on it. */
public abstract class FeedViewSection {
    protected final FeedView parent;
    private final Context context;
    protected BusinessFeedData feedData;
    protected int position;
    protected OnFeedElementClickListener elementClickListener;

    /** How a section is drawn: the watch draws every section one way. */
    public static class FeedViewOptions {
    }

    public FeedViewSection(Context context, FeedView parent) {
        this.context = context;
        this.parent = parent;
    }

    public Context getContext() {
        return context;
    }

    public abstract List getViews();

    protected abstract void refreshContent();

    public void bindData(BusinessFeedData data, FeedViewOptions options) {
        feedData = data;
        refreshContent();
    }

    public void setElementClickListener(OnFeedElementClickListener listener) {
        elementClickListener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRecyclable() {
        return true;
    }

    /** The row is about to show another feed. */
    protected void onRecycled() {
        feedData = null;
    }
}
