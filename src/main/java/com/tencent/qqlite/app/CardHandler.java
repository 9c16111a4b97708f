package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class CardHandler extends BusinessHandler {
	public CardHandler(QQAppInterface app) { super(app); }
	protected Class observerClass() { return CardObserver.class; }
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) { }
}
