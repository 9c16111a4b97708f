package com.tencent.qqlite.servlet;

import android.content.Intent;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.app.Servlet;

/**
 * A push servlet of the runtime (getMessagePushServlets): the push that the framework hands to it
 * (extra "data": the push's bytes) reaches the app's handlers as a push of command(), here the
 * server's client notification (CliNotifySvc.SvcReqPush), which MessageHandler serves.
 */
public class CliNotifyPush extends Servlet {
	protected String command() {
		return "CliNotifySvc.SvcReqPush";
	}

	@Override
	public void service(Intent intent) {
		QQAppInterface app = (QQAppInterface) getAppRuntime();
		FromServiceMsg push = new FromServiceMsg(app.getCurrentAccountUin(), command());
		push.putWupBuffer(intent.getByteArrayExtra("data"));
		push.setMsgSuccess();
		app.onServiceResponse(null, push);
	}
}
