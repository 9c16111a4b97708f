package com.tencent.mobileqq.troop.activity;

/** Tag of the troop file list's pull-down header: whether a refresh it started is running. */
public class TroopFileBroswerActivity$OverScrollViewTag {
    public boolean isRefreshing;
}
