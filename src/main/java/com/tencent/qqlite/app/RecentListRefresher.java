package com.tencent.qqlite.app;

import com.tencent.qphone.base.util.QLog;

/**
 * Refreshes the recent list on request: the messages that came meanwhile are fetched, and the
 * conversation is told when they are in (then the list reloads). from tells who asked (2: the
 * list's pull-down).
 */
public class RecentListRefresher {
	private final QQAppInterface app;

	public RecentListRefresher(QQAppInterface app) {
		this.app = app;
	}

	public void refresh(int from) {
		if (QLog.isColorLevel()) {
			QLog.d("RecentListRefresher", 2, "refresh from " + from);
		}
		app.getMessageHandler().pullMessages(false, true);
	}
}
