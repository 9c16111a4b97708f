package com.syteria.proxy.feedcomponent.manager;

import java.util.List;

/** Hears the posts still uploading (fake feeds) that a service shows. */
public interface FakeFeedListener {
    void onFakeFeedsChanged(List fakeFeeds);
}
