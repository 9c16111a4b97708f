package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class PublicAccountHandler extends BusinessHandler {
	public PublicAccountHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return PublicAccountObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
