package com.tencent.mobileqq.troop.announcement.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The words of an announcement (text) and its pictures (pics). */
public class TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message {
    private String text;
    private final ArrayList pictures = new ArrayList();

    static TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message parse(JSONObject msg) throws JSONException {
        TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message m = new TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Message();
        m.text = msg.optString("text");
        JSONArray pics = msg.optJSONArray("pics");
        for (int i = 0; pics != null && i < pics.length(); i++) {
            m.pictures.add(new TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic(pics.getJSONObject(i).getString("id")));
        }
        return m;
    }

    public String getText() {
        return text;
    }

    public ArrayList getPictures() {
        return pictures;
    }
}
