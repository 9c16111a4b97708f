package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.QQAppInterface;

/** Where the reader of a conversation has got to. */
public class ReadInfoManager {
	private final QQAppInterface app;

	public ReadInfoManager(QQAppInterface app) {
		this.app = app;
	}

	/** Everything up to lastRead (a c2c message's time, a troop's or discussion's seq) counts as read. */
	public void setLastRead(String uin, int type, long lastRead) {
		app.getMessageFacade().updateReaded(uin, type, lastRead);
	}
}
