package com.tencent.mobileqq.app;

import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.Friends;

import java.util.ArrayList;

/**
 * The friend cache of the account as the watch screens ask for it (app.getManager(43)): the
 * runtime's friend manager (FriendsManagerImp, a FriendManager), the friends and their cards, kept
 * in the Friends and Card tables.
 */
public interface FriendsManager {
	boolean isFriend(String uin);

	Friends findFriend(String uin);

	Friends getFriend(String uin);

	/** The stored card of uin, null when there is none. */
	Card getCard(String uin);

	Card findCard(String uin);

	default Card findFriendCard(String uin) {
		return getCard(uin);
	}

	default Card findFriendCardByUin(String uin) {
		return findFriendCard(uin);
	}

	Card getOrCreateCard(String uin);

	void saveCard(Card card);

	/** The friends of the account (strangers and the black list left out). */
	ArrayList getFriendList();

	default ArrayList getAllFriends() {
		return getFriendList();
	}

	/** The account asked to add uin as a friend in this run (FriendListHandler.addFriend went through). */
	void addPendingRequest(String uin);

	/** Whether the account asked to add uin and uin is no friend yet. */
	boolean hasPendingRequest(String uin);
}
