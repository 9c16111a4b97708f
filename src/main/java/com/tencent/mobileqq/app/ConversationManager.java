package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.QQAppInterface;

/** The conversations that the recent list shows. */
public class ConversationManager {
	private final QQAppInterface app;

	public ConversationManager(QQAppInterface app) {
		this.app = app;
	}

	/** The one-to-one conversation's messages changed: its kept latest message is read again. */
	public void updateConversation(String uin) {
		app.getMessageFacade().clearCache(uin, 0);
	}
}
