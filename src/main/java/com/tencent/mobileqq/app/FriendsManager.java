package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend cache of the account as the watch screens ask for it (app.getManager(43)): the
 * friends and their cards, kept in the Friends and Card tables.
 */
public class FriendsManager extends FriendsManagerImp {
	private final QQAppInterface app;

	public FriendsManager(QQAppInterface app) {
		super(app);
		this.app = app;
	}

	/** The stored card of uin, null when there is none. */
	public Card findFriendCard(String uin) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			return em.find(Card.class, uin);
		} finally {
			em.close();
		}
	}

	public Card findFriendCardByUin(String uin) {
		return findFriendCard(uin);
	}

	public Card findCard(String uin) {
		return findFriendCard(uin);
	}

	public Card getOrCreateCard(String uin) {
		Card c = findFriendCard(uin);
		if (c == null) {
			c = new Card();
			c.uin = uin;
		}
		return c;
	}

	public void saveCard(Card card) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			em.persistOrReplace(card);
		} finally {
			em.close();
		}
	}

	/** The friends of the account (strangers and the black list left out). */
	public ArrayList getFriendList() {
		ArrayList list = new ArrayList();
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List all = em.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, null, null);
			if (all != null) {
				list.addAll(all);
			}
		} finally {
			em.close();
		}
		return list;
	}

	public ArrayList getAllFriends() {
		return getFriendList();
	}

	/** The uins the account asked to add as friends in this run (FriendListHandler.addFriend went through). */
	private final java.util.Set<String> pendingRequests = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

	public void addPendingRequest(String uin) {
		pendingRequests.add(uin);
	}

	/** Whether the account asked to add uin and uin is no friend yet. */
	public boolean hasPendingRequest(String uin) {
		return pendingRequests.contains(uin) && !isFriend(uin);
	}
}
