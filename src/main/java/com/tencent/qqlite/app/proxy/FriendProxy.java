package com.tencent.qqlite.app.proxy;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names that messages show for their senders: friends from the friend manager, troop and
 * discussion members from their tables, kept in a cache that the pushes of name changes refresh.
 */
public class FriendProxy {
	private final QQAppInterface app;
	private final ConcurrentHashMap<String, String> names = new ConcurrentHashMap<String, String>();
	private EntityManager em;

	public FriendProxy(QQAppInterface app) {
		this.app = app;
	}

	private FriendManager friendManager() {
		return (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
	}

	private synchronized EntityManager entityManager() {
		if (em == null || !em.isOpen()) {
			em = app.getEntityManagerFactory().createEntityManager();
		}
		return em;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** The troop uin of a troop named by its uin or its code, null when it is no troop of the account. */
	public String findTroopUin(String uin) {
		FriendManager fm = friendManager();
		if (uin == null || fm == null) {
			return null;
		}
		if (fm.getTroop(uin) != null) {
			return uin;
		}
		return fm.getTroopUinByCode(uin);
	}

	/** Remark, then nick of a friend; the cached stranger name else; the uin when nothing is known. */
	public String getDisplayName(String uin) {
		FriendManager fm = friendManager();
		Friends f = fm == null ? null : fm.findFriend(uin);
		if (f != null) {
			return !empty(f.remark) ? f.remark : f.getFriendNick();
		}
		String n = names.get(uin);
		return n != null ? n : uin;
	}

	/** The nick of uin: a friend's own name, else what is known of it as a member (type 1 troop, 3000 discussion). */
	public String getNickName(String uin, int type) {
		FriendManager fm = friendManager();
		Friends f = fm == null ? null : fm.findFriend(uin);
		if (f != null && !empty(f.name)) {
			return f.name;
		}
		if (type == 3000) {
			return getDiscussMemberName(uin, type);
		}
		return getDisplayName(uin);
	}

	/** The name of senderUin in a temporary chat with friendUin: a friend's name, the member name, else the uin. */
	public String getStrangerName(String friendUin, String senderUin) {
		String uin = senderUin != null ? senderUin : friendUin;
		FriendManager fm = friendManager();
		if (fm != null && fm.findFriend(uin) != null) {
			return getDisplayName(uin);
		}
		String n = names.get(uin);
		return n;
	}

	/** The card name, else the troop nick, else the friend name of a troop member. */
	public String getTroopMemberName(String memberUin, String troopUin) {
		String key = troopUin + "_" + memberUin;
		String n = names.get(key);
		if (n != null) {
			return n;
		}
		TroopMemberCardInfo card = entityManager().find(TroopMemberCardInfo.class, troopUin, memberUin);
		TroopMemberInfo m = entityManager().find(TroopMemberInfo.class, troopUin, memberUin);
		if (card != null && !empty(card.name)) {
			n = card.name;
		} else if (m != null && !empty(m.troopnick)) {
			n = m.troopnick;
		} else if (m != null && !empty(m.friendnick)) {
			n = m.friendnick;
		} else {
			return getDisplayName(memberUin);
		}
		names.put(key, n);
		return n;
	}

	/** The name of a discussion member: its remark there, its member name, else its display name. */
	public String getDiscussMemberName(String memberUin, int type) {
		FriendManager fm = friendManager();
		if (fm != null && fm.findFriend(memberUin) != null) {
			return getDisplayName(memberUin);
		}
		List list = entityManager().query(DiscussionMemberInfo.class, false, "memberUin=?", new String[] { memberUin }, null, null, null, "1");
		if (list != null) {
			DiscussionMemberInfo m = (DiscussionMemberInfo) list.get(0);
			if (!empty(m.inteRemark)) {
				return m.inteRemark;
			}
			if (!empty(m.memberName)) {
				return m.memberName;
			}
		}
		return getDisplayName(memberUin);
	}

	/** Forgets the cached member names of a discussion whose members changed. */
	public void refreshDiscussion(String discussionUin) {
		String prefix = discussionUin + "_";
		for (String k : names.keySet()) {
			if (k.startsWith(prefix)) {
				names.remove(k);
			}
		}
	}

	/** The remark of a member of a discussion changed: its cached name is read again. */
	public void setMemberRemark(String discussionUin, String memberUin) {
		names.remove(discussionUin + "_" + memberUin);
		names.remove(memberUin);
	}

	private TroopMemberInfo member(String memberUin, String troopCode) {
		String troopUin = findTroopUin(troopCode);
		if (troopUin == null) {
			troopUin = troopCode;
		}
		TroopMemberInfo m = entityManager().find(TroopMemberInfo.class, troopUin, memberUin);
		if (m == null) {
			m = new TroopMemberInfo();
			m.troopuin = troopUin;
			m.memberuin = memberUin;
		}
		names.remove(troopUin + "_" + memberUin);
		return m;
	}

	public void setTroopMemberName(String memberUin, String troopCode, String name) {
		TroopMemberInfo m = member(memberUin, troopCode);
		m.troopnick = name;
		entityManager().persistOrReplace(m);
	}

	public void setTroopMemberRemark(String memberUin, String troopCode, String remark) {
		TroopMemberInfo m = member(memberUin, troopCode);
		m.autoremark = remark;
		entityManager().persistOrReplace(m);
	}

	/** Keeps the sex of a member on its troop card. */
	public void setTroopMemberSex(String memberUin, String troopCode, byte sex) {
		TroopMemberInfo m = member(memberUin, troopCode);
		TroopMemberCardInfo card = entityManager().find(TroopMemberCardInfo.class, m.troopuin, memberUin);
		if (card == null) {
			card = new TroopMemberCardInfo();
			card.troopuin = m.troopuin;
			card.memberuin = memberUin;
		}
		card.sex = sex;
		entityManager().persistOrReplace(card);
	}

	/** Remembers the name of a stranger or member that a message brought. */
	/** A troop member's name, kept under "troopUin_memberUin". */
	public void saveMemberName(String memberUin, String troopUin, String name) {
		putName(troopUin + "_" + memberUin, name);
	}

	public void putName(String uin, String name) {
		if (uin != null && !empty(name)) {
			names.put(uin, name);
		}
	}

	public synchronized void destroy() {
		names.clear();
		if (em != null) {
			em.close();
			em = null;
		}
	}
}
