package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class SVIPHandler extends BusinessHandler {
	public SVIPHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return CardObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
