package com.tencent.mobileqq.troop.announcement.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One announcement: its id (fid), publisher (u), publish time in seconds (pubt) and message (msg). */
public class TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed {
    private String feedId, publisherUin, publishTime;
    private TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message message;

    public static TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed parse(JSONObject feed) throws JSONException {
        TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed f = new TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed();
        f.feedId = feed.getString("fid");
        f.publisherUin = feed.getString("u");
        f.publishTime = feed.getString("pubt");
        f.message = TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message.parse(feed.getJSONObject("msg"));
        return f;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getPublisherUin() {
        return publisherUin;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message getMessage() {
        return message;
    }
}
