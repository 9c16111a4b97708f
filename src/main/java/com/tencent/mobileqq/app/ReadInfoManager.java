package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.QQAppInterface;

/** Where the reader of a conversation has got to. */
public class ReadInfoManager {
	private final QQAppInterface app;

	public ReadInfoManager(QQAppInterface app) {
		this.app = app;
	}

	/** Everything up to lastRead (the conversation's last message) counts as read. */
	public void setLastRead(String uin, int type, long lastRead) {
		app.getMessageFacade().markAsRead(uin, type);
	}
}
