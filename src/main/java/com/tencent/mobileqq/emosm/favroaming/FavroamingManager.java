package com.tencent.mobileqq.emosm.favroaming;

import com.tencent.mobileqq.app.FavEmoRoamingHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;

import java.util.ArrayList;
import java.util.List;

import mqq.manager.Manager;

/**
 * When the favourite emoticons sync with the server (app.getManager(FAVROAMING_MANAGER)): once a
 * sign-in, and again when a change here waits; the sync listeners hear how it goes.
 */
public class FavroamingManager implements Manager {
	public static final int FAVROAMING_MANAGER = 63;
	private final QQAppInterface app;
	private final List<SyncListener> listeners = new ArrayList<SyncListener>();
	private boolean synced;

	public FavroamingManager(QQAppInterface app) {
		this.app = app;
	}

	public synchronized void addSyncListener(SyncListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public synchronized void removeSyncListener(SyncListener l) {
		listeners.remove(l);
	}

	private synchronized List<SyncListener> listeners() {
		return new ArrayList<SyncListener>(listeners);
	}

	/** Not synced since sign-in, or a favourite waits to go up or to be deleted there. */
	public boolean needSync() {
		if (!synced) {
			return true;
		}
		for (Object o : ((FavroamingDBManager) app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER)).getCustomEmotions()) {
			CustomEmotionData d = (CustomEmotionData) o;
			if (d.resid == null || d.resid.length() == 0 || FavroamingDBManager.NEED_DEL.equals(d.RomaingType)) {
				return true;
			}
		}
		return false;
	}

	public void startSync() {
		synced = true;
		((FavEmoRoamingHandler) app.getBusinessHandler(FavEmoRoamingHandler.FAV_EMO_ROAMING_HANDLER)).syncFavEmotions();
	}

	public void onEmotionChanged(CustomEmotionData d, int action, int result) {
		for (SyncListener l : listeners()) {
			l.onEmotionChanged(d, action, result);
		}
	}

	public void onUploadFinish() {
		for (SyncListener l : listeners()) {
			l.onUploadFinish();
		}
	}

	public void onRoamingFinish() {
		for (SyncListener l : listeners()) {
			l.onRoamingFinish();
		}
	}

	public void onDestroy() {
		listeners.clear();
	}
}
