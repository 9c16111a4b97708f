package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class ConfigHandler extends BusinessHandler {
	public ConfigHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return ConfigObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
