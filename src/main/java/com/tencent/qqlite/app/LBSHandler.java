package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class LBSHandler extends BusinessHandler {
	public LBSHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return LBSObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
