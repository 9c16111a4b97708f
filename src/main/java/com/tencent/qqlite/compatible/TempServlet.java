package com.tencent.qqlite.compatible;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.app.Servlet;

/**
 * Sends a request that was started as a servlet (extra "cmd", its fields in the bundle "data")
 * the way the app's handlers send theirs, so its reply and the server's pushes of that command
 * reach the handlers.
 */
public class TempServlet extends Servlet {
	@Override
	public void service(Intent intent) {
		String cmd = intent.getStringExtra("cmd");
		if (cmd == null) {
			return;
		}
		QQAppInterface app = (QQAppInterface) getAppRuntime();
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), cmd);
		Bundle data = intent.getBundleExtra("data");
		if (data != null) {
			msg.extraData.putAll(data);
		}
		app.sendToService(msg);
	}
}
