package com.syteria.proxy.feedcomponent.ui;

import java.util.List;

/** Shows a list of feeds: a refresh's (the whole list) or a further page's. */
public interface ViewDisplayListener {
    void displayFeeds(List newFeeds, boolean isRefresh);
}
