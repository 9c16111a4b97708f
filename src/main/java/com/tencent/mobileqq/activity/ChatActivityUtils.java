package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;

/** Helpers about the chat that a ChatActivity holds. */
public class ChatActivityUtils {
	/**
	 * A chat with someone who is not a friend: a temporary chat (any type but friend 0, troop 1,
	 * discussion 3000 and the official account's notices 1008), or a type-0 chat with a non-friend.
	 */
	public static boolean isStrangerSession(QQAppInterface app, SessionInfo session) {
		switch (session.uinType) {
		case 1:
		case 3000:
		case 1008:
			return false;
		case 0:
			return !((FriendsManager) app.getManager(43)).isFriend(session.uin);
		default:
			return true;
		}
	}
}
