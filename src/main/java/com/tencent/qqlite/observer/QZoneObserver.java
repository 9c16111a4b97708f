package com.tencent.qqlite.observer;

import com.tencent.qqlite.app.BusinessObserver;

/** Told by QZoneNotifyHandler (notifyUI) of the unread counts of the plugins: the account's new space feeds. */
public class QZoneObserver implements BusinessObserver {
	public static final int TYPE_FEED_COUNT = 1, TYPE_GAME_CENTER_UNREAD = 2;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_FEED_COUNT) {
			onGetQZoneFeedCountFin(isSuccess, data instanceof Long ? (Long) data : 0);
		}
	}

	/** The count of new feeds was answered or pushed. */
	protected void onGetQZoneFeedCountFin(boolean isSuccess, long count) { }
}
