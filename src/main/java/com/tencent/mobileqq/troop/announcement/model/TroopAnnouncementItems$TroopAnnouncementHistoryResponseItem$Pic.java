package com.tencent.mobileqq.troop.announcement.model;

/** A picture of an announcement, by its id on the picture server. */
public class TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic {
    private final String id;

    public TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
