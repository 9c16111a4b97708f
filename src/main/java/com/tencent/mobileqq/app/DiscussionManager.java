package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;

import mqq.manager.Manager;

/** The members of the account's discussions, as the watch screens ask for them (app.getManager(45)). */
public class DiscussionManager implements Manager {
	private final QQAppInterface app;

	public DiscussionManager(QQAppInterface app) {
		this.app = app;
	}

	/** The members (DiscussionMemberInfo) of a discussion, from the friend manager's cache. */
	public ArrayList getMembers(String discussionUin) {
		ArrayList list = ((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).getDiscussionMembers(discussionUin);
		return list == null ? new ArrayList() : list;
	}

	public void onDestroy() {
	}
}
