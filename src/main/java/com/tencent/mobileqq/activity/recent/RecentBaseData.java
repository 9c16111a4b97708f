package com.tencent.mobileqq.activity.recent;

/** The data that one row of the recent list shows. */
public abstract class RecentBaseData {
}
