package com.tencent.mobileqq.troop.activity;

/** How the troop's files are listed: by time, grouped by kind, or grouped by who uploaded them. */
public enum TroopFileBroswerActivity$PolicyType {
    FILTER_TIME, FILTER_TYPE, FILTER_UPLOADUIN
}
