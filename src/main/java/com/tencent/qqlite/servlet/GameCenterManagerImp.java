package com.tencent.qqlite.servlet;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QZoneNotifyHandler;
import com.tencent.qqlite.observer.QZoneObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mqq.manager.Manager;

/**
 * The unread counts of the game center's plugins, as the server answers them at login and pushes
 * them (MessageHandler, push 0x210 subtype 36). A plugin counts while its flag is set; each change
 * tells the GameCenterObservers the sum.
 */
public class GameCenterManagerImp implements Manager {
	private final QQAppInterface app;
	private final Map<Long, Long> nums = new ConcurrentHashMap<Long, Long>();

	public GameCenterManagerImp(QQAppInterface app) {
		this.app = app;
	}

	private QZoneNotifyHandler handler() {
		return (QZoneNotifyHandler) app.getBusinessHandler(QQAppInterface.QZONENOTIFY_HANDLER);
	}

	/** Asks the server for the counts; the answer reaches the observers. */
	public void getUnreadCount() {
		handler().getGameCenterUnread();
	}

	/** The server's answer: all the plugins and their counts. */
	public void setPluginNums(long[] ids, boolean[] flags, long[] counts) {
		nums.clear();
		for (int i = 0; i < ids.length; i++) {
			put(ids[i], flags[i], counts[i]);
		}
		handler().notifyUI(QZoneObserver.TYPE_GAME_CENTER_UNREAD, true, getUnread());
	}

	public void updatePluginNum(long id, boolean flag, long num) {
		put(id, flag, num);
		handler().notifyUI(QZoneObserver.TYPE_GAME_CENTER_UNREAD, true, getUnread());
	}

	private void put(long id, boolean flag, long num) {
		if (flag) {
			nums.put(id, num);
		} else {
			nums.remove(id);
		}
	}

	private long getUnread() {
		long sum = 0;
		for (long n : nums.values()) {
			sum += n;
		}
		return sum;
	}

	public void onDestroy() {
		nums.clear();
	}
}
