package com.tencent.mobileqq.troop.announcement.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of a troop's announcements as the troop page server answers it: its return code (ec),
 * the announcements (feeds) and the pinned ones (inst), and the cursor of the next page
 * (next_index, absent on the last page).
 */
public class TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem {
    private Integer retCode;
    private Integer nextCursor;
    private final ArrayList feedList = new ArrayList();
    private final ArrayList extraFeedList = new ArrayList();

    public static TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem parse(JSONObject page) throws JSONException {
        TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem item = new TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem();
        item.retCode = page.getInt("ec");
        item.nextCursor = page.has("next_index") ? Integer.valueOf(page.getInt("next_index")) : null;
        readFeeds(page.optJSONArray("feeds"), item.feedList);
        readFeeds(page.optJSONArray("inst"), item.extraFeedList);
        return item;
    }

    private static void readFeeds(JSONArray feeds, ArrayList into) throws JSONException {
        for (int i = 0; feeds != null && i < feeds.length(); i++) {
            into.add(TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed.parse(feeds.getJSONObject(i)));
        }
    }

    public Integer getRetCode() {
        return retCode;
    }

    public Integer getNextCursor() {
        return nextCursor;
    }

    public ArrayList getFeedList() {
        return feedList;
    }

    public ArrayList getExtraFeedList() {
        return extraFeedList;
    }
}
