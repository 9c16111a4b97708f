package com.tencent.mobileqq.emosm.favroaming;

import com.tencent.mobileqq.emoticonview.FavoriteEmoticonInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

import mqq.manager.Manager;

/** The account's favourite emoticons in its database (app.getManager(FAVROAMING_DB_MANAGER)). */
public class FavroamingDBManager implements Manager {
	public static final int FAVROAMING_DB_MANAGER = 64;
	/** The roaming state of an emoticon deleted here and not yet at the server. */
	public static final String NEED_DEL = "needDel";
	private final QQAppInterface app;

	public FavroamingDBManager(QQAppInterface app) {
		this.app = app;
	}

	/** Every favourite emoticon's row, the highest priority first. */
	public List getCustomEmotions() {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List list = em.query(CustomEmotionData.class, false, "uin=?", new String[] { app.getCurrentAccountUin() }, null, null, "priority desc", null);
			return list == null ? new ArrayList() : list;
		} finally {
			em.close();
		}
	}

	/** The favourites the panels show: those not deleted, the highest priority first. */
	public List getFavoriteEmoticons() {
		List list = new ArrayList();
		for (Object o : getCustomEmotions()) {
			CustomEmotionData d = (CustomEmotionData) o;
			if (!NEED_DEL.equals(d.RomaingType)) {
				list.add(new FavoriteEmoticonInfo(d));
			}
		}
		return list;
	}

	public CustomEmotionData findByResid(String resid) {
		for (Object o : getCustomEmotions()) {
			if (resid != null && resid.equals(((CustomEmotionData) o).resid)) {
				return (CustomEmotionData) o;
			}
		}
		return null;
	}

	/** Stores a new favourite (above the others) or a changed one. */
	public void updateCustomEmotion(CustomEmotionData data) {
		if (data.uin == null) {
			data.uin = app.getCurrentAccountUin();
		}
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			// a stored row is written in place (the table has no key that a replace would match)
			if (data.getId() <= 0 || !em.update(data)) {
				em.persistOrReplace(data);
			}
		} finally {
			em.close();
		}
	}

	public void insertCustomEmotion(CustomEmotionData data) {
		int top = 0;
		for (Object o : getCustomEmotions()) {
			top = Math.max(top, ((CustomEmotionData) o).priority);
		}
		data.priority = top + 1;
		updateCustomEmotion(data);
	}

	public void deleteCustomEmotion(CustomEmotionData data) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			em.remove(data);
		} finally {
			em.close();
		}
	}

	public void onDestroy() {
	}
}
