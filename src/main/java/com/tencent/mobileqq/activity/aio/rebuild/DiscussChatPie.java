package com.tencent.mobileqq.activity.aio.rebuild;

import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/** The chat pie of a discuss chat. */
public class DiscussChatPie extends BaseChatPie {
	public DiscussChatPie(QQAppInterface app, BaseActivity activity) {
		super(app, activity);
	}
}
