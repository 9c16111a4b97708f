package com.tencent.mobileqq.troop.announcement.model;

/** The items of the troop announcement pages: the page the server answers, and the rows the history lists. */
public class TroopAnnouncementItems {
}
