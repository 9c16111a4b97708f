package com.syteria.proxy.feedcomponent.ui;

import android.view.View;

/** The feed screen hears the taps on a feed's parts: the element, the feed's position and what the part carries. */
public interface OnFeedElementClickListener {
    void onFeedElementClick(View v, FeedElement element, int position, Object data);

    /** The feed's parts report a tap under this name. */
    default void onElementClick(View v, FeedElement element, int position, Object data) {
        onFeedElementClick(v, element, position, data);
    }
}
