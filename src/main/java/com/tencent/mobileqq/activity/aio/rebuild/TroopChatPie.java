package com.tencent.mobileqq.activity.aio.rebuild;

import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/** The chat pie of a troop chat. */
public class TroopChatPie extends BaseChatPie {
	public TroopChatPie(QQAppInterface app, BaseActivity activity) {
		super(app, activity);
	}
}
