package com.tencent.qqlite.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.EntityManager;

/** The remind setting (nTroopMask) of each troop of the account, read once from its TroopInfo table. */
public class TroopRemindSettingManager {
	private static TroopRemindSettingManager instance;
	private final Map<String, Integer> masks = new HashMap<String, Integer>();
	private String account;

	public static synchronized TroopRemindSettingManager getInstance() {
		if (instance == null) {
			instance = new TroopRemindSettingManager();
		}
		return instance;
	}

	/** Forgets the settings; the next getInstance starts empty. */
	public static synchronized void destroy() {
		instance = null;
	}

	public synchronized boolean needLoadFromDb(QQAppInterface app) {
		return account == null || !account.equals(app.getCurrentAccountUin());
	}

	public void loadFromDb(EntityManager em, QQAppInterface app) {
		try {
			List list = em.queryAll(TroopInfo.class);
			synchronized (this) {
				masks.clear();
				for (int i = 0; list != null && i < list.size(); i++) {
					TroopInfo t = (TroopInfo) list.get(i);
					masks.put(t.troopuin, t.nTroopMask);
				}
				account = app.getCurrentAccountUin();
			}
		} finally {
			em.close();
		}
	}
}
