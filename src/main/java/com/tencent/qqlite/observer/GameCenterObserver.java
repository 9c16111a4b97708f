package com.tencent.qqlite.observer;

/** Told by QZoneNotifyHandler of the game center's unread count (the sum over its plugins), besides the space notices. */
public class GameCenterObserver extends QZoneObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_GAME_CENTER_UNREAD) {
			onGameCenterUnread(isSuccess, data instanceof Long ? (Long) data : 0);
		} else {
			super.onUpdate(type, isSuccess, data);
		}
	}

	protected void onGameCenterUnread(boolean isSuccess, long count) { }
}
