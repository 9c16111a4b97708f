package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class RegisterProxySvcPackHandler extends BusinessHandler {
	public RegisterProxySvcPackHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return RegisterProxySvcPackObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
