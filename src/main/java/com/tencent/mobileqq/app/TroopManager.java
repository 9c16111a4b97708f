package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

import mqq.manager.Manager;

/** The troops of the account and their members, as the watch screens ask for them (app.getManager(44)). */
public class TroopManager implements Manager {
	private final QQAppInterface app;

	public TroopManager(QQAppInterface app) {
		this.app = app;
	}

	private ArrayList query(Class c, String where, String[] args) {
		ArrayList list = new ArrayList();
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List l = em.query(c, false, where, args, null, null, null, null);
			if (l != null) {
				list.addAll(l);
			}
		} finally {
			em.close();
		}
		return list;
	}

	public ArrayList getTroopList() {
		return query(TroopInfo.class, null, null);
	}

	public ArrayList getAllTroops() {
		return getTroopList();
	}

	public TroopInfo findTroopInfo(String troopUin) {
		return getTroopInfo(troopUin);
	}

	public TroopInfo getTroopInfo(String troopUin) {
		ArrayList l = query(TroopInfo.class, "troopuin=?", new String[] { troopUin });
		return l.isEmpty() ? null : (TroopInfo) l.get(0);
	}

	/** The members (TroopMemberInfo) of a troop. */
	public List getMembers(String troopUin) {
		return query(TroopMemberInfo.class, "troopuin=?", new String[] { troopUin });
	}

	public void onDestroy() {
	}
}
