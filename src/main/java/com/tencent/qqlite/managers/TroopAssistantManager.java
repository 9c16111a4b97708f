package com.tencent.qqlite.managers;

import android.database.Cursor;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopAssistantData;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The troop assistant: the troops whose messages come without notice (filter type 2 and up) are
 * gathered under one entry of the recent list (type 5000) instead of one entry each. The troops
 * are kept in the TroopAssistantData table with the time of their last message.
 */
public class TroopAssistantManager {
	public static final String ASSISTANT_UIN = "9970";
	public static final int ASSISTANT_TYPE = 5000;
	private static final TroopAssistantManager instance = new TroopAssistantManager();
	private final Set<String> troops = new HashSet<String>();
	private Executor executor;
	/** Whether the filtered troops are gathered at all; off, each shows on its own. */
	private boolean enabled = true;
	private String account;

	public static TroopAssistantManager getInstance() {
		return instance;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	/** Starts for the app's account, gathering again (a logout switched it off); the troops of another account are forgotten. */
	public synchronized void init(QQAppInterface app) {
		if (account != null && !account.equals(app.getCurrentAccountUin())) {
			troops.clear();
		}
		account = app.getCurrentAccountUin();
		enabled = true;
	}

	public synchronized boolean needLoadFromDb(QQAppInterface app) {
		return troops.isEmpty() || !app.getCurrentAccountUin().equals(account);
	}

	public void loadFromDb(EntityManager em, QQAppInterface app) {
		try {
			List list = em.queryAll(TroopAssistantData.class);
			synchronized (this) {
				troops.clear();
				for (int i = 0; list != null && i < list.size(); i++) {
					troops.add(((TroopAssistantData) list.get(i)).troopUin);
				}
				account = app.getCurrentAccountUin();
			}
		} finally {
			em.close();
		}
	}

	/** Works out the troops of the assistant again, on the executor when there is one. */
	public void updateTroopInfo(final QQAppInterface app) {
		Runnable r = new Runnable() {
			public void run() {
				refreshTroops(app);
			}
		};
		if (executor != null) {
			executor.execute(r);
		} else {
			r.run();
		}
	}

	/**
	 * Takes in the filtered troops with the time of their last message, in place of their own entries of the
	 * recent list, and lets out the others.
	 */
	public void refreshTroops(QQAppInterface app) {
		if (!isEnabled()) {
			return;
		}
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		List all = fm == null ? null : fm.getUIList("-1003");
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			Set<String> now = new HashSet<String>();
			long last = 0;
			for (int i = 0; all != null && i < all.size(); i++) {
				Object o = all.get(i);
				if (!(o instanceof TroopInfo) || app.getTroopFilterType(((TroopInfo) o).troopuin) < 2) {
					continue;
				}
				TroopAssistantData d = new TroopAssistantData();
				d.troopUin = ((TroopInfo) o).troopuin;
				d.lastmsgtime = app.getMessageFacade() == null ? 0 : app.getMessageFacade().getLastMessage(d.troopUin, 1).time;
				em.persistOrReplace(d);
				RecentUser own = fm.getRecentUser(d.troopUin, 1);
				if (own != null) {
					fm.removeRecentUser(own);
				}
				now.add(d.troopUin);
				last = Math.max(last, d.lastmsgtime);
			}
			synchronized (this) {
				for (String uin : troops) {
					if (!now.contains(uin)) {
						TroopAssistantData d = em.find(TroopAssistantData.class, uin);
						if (d != null) {
							em.remove(d);
						}
					}
				}
				troops.clear();
				troops.addAll(now);
			}
			if (!now.isEmpty()) {
				setLastMsgTime(app, last);
			} else if (fm != null && fm.getRecentUser(ASSISTANT_UIN, ASSISTANT_TYPE) != null) {
				fm.removeRecentUser(fm.getRecentUser(ASSISTANT_UIN, ASSISTANT_TYPE)); // no troop is left in it
			}
		} finally {
			em.close();
		}
	}

	/** The troops of the assistant, newest message first (column troopUin). */
	public Cursor queryTroopList(QQAppInterface app) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		return em.query(false, TroopAssistantData.class.getSimpleName(), null, null, null, null, null, "lastmsgtime desc", null);
	}

	public TroopAssistantData getLatestTroopData(EntityManager em) {
		List list = em.query(TroopAssistantData.class, false, null, null, null, null, "lastmsgtime desc", "1");
		return list == null ? null : (TroopAssistantData) list.get(0);
	}

	/** The assistant's entry of the recent list shows time as its last message time. */
	public void setLastMsgTime(QQAppInterface app, long time) {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		if (fm != null) {
			RecentUser u = fm.getOrCreateRecentUser(ASSISTANT_UIN, ASSISTANT_TYPE);
			u.lastmsgtime = time;
			fm.saveRecentUser(u);
		}
	}

	/** The assistant was opened: with markRead its troops' messages count as read. */
	public void clearTroopAssistant(QQAppInterface app, boolean markRead) {
		Set<String> copy;
		synchronized (this) {
			copy = new HashSet<String>(troops);
		}
		if (markRead && app.getMessageFacade() != null) {
			for (String uin : copy) {
				app.getMessageFacade().markAsRead(uin, 1);
			}
		}
	}

	public void onTroopRemoved(String troopUin, QQAppInterface app) {
		synchronized (this) {
			troops.remove(troopUin);
		}
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			TroopAssistantData d = em.find(TroopAssistantData.class, troopUin);
			if (d != null) {
				em.remove(d);
			}
		} finally {
			em.close();
		}
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The account logs out: its troops and the assistant's entry are forgotten. */
	public void clearForAccount(QQAppInterface app) {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		RecentUser u = fm == null ? null : fm.getRecentUser(ASSISTANT_UIN, ASSISTANT_TYPE);
		if (u != null) {
			fm.removeRecentUser(u);
		}
		clear();
	}

	public synchronized void clear() {
		troops.clear();
		account = null;
	}
}
