package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.ProfileActivity;

/** The friend's profile card, the screen that the friend settings name as where they came from: the profile screen. */
public class FriendProfileCardActivity extends ProfileActivity {
}
