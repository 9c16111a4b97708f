package com.tencent.mobileqq.activity.selectmember;

/** The friend picker under the name the watch screens use; the qqlite one does the work. */
public class SelectMemberActivity extends com.tencent.qqlite.activity.selectmember.SelectMemberActivity {
}
