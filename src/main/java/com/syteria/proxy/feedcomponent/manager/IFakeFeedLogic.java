package com.syteria.proxy.feedcomponent.manager;

import com.syteria.proxy.feedcomponent.model.BusinessFeedData;

/**
 * A service that shows posts before the server has them (fake feeds) and finds feeds it keeps
 * (getFeedData: a key, or a selection of its cache, with its arguments).
 */
public interface IFakeFeedLogic {
    BusinessFeedData getFeedData(String key, String uin, String extendKeys);

    void addFakeFeed(BusinessFeedData feed);

    void setFakeFeedListener(FakeFeedListener listener);

    /** The fake feed under fakeKey is now feed (the server's); notify tells the listener. */
    void updateFakeFeed(BusinessFeedData feed, String fakeKey, boolean notify);

    void requestFakeFeeds(long from, long count);

    void removeFakeFeed(String fakeKey, String[] neighbourFakeKeys, boolean notify);

    void reset();
}
