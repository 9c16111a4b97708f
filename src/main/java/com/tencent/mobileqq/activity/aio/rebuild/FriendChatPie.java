package com.tencent.mobileqq.activity.aio.rebuild;

import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/** The chat pie of a friend chat. */
public class FriendChatPie extends BaseChatPie {
	public FriendChatPie(QQAppInterface app, BaseActivity activity) {
		super(app, activity);
	}
}
