package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class FriendListHandler extends BusinessHandler {
	public FriendListHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return FriendListObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
