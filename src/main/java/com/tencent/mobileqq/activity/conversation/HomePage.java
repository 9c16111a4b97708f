package com.tencent.mobileqq.activity.conversation;

/** The watch home's first page: the phone's recent chats (RecentListPage). */
public class HomePage extends RecentListPage {
}
