package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class DiscussionHandler extends BusinessHandler {
	public DiscussionHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return DiscussionObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
