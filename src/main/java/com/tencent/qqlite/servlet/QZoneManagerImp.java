package com.tencent.qqlite.servlet;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QZoneNotifyHandler;
import com.tencent.qqlite.model.QZoneManager;

/** Asks for the account's count of new space feeds through QZoneNotifyHandler, which tells the QZoneObservers. */
public class QZoneManagerImp implements QZoneManager {
	private final QQAppInterface app;

	public QZoneManagerImp(QQAppInterface app) {
		this.app = app;
	}

	public void getFeedCount(String uin, String sid) {
		((QZoneNotifyHandler) app.getBusinessHandler(QQAppInterface.QZONENOTIFY_HANDLER)).getFeedCount(uin, sid);
	}

	public void onDestroy() {
		// holds nothing but the runtime, which is released with it
	}
}
