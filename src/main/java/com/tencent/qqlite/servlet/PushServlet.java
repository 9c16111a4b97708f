package com.tencent.qqlite.servlet;

import android.content.Intent;

import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.app.Servlet;

/**
 * Started once when the account's runtime is created: from then on what the server pushes to the
 * account reaches the app, which hands it to its handlers as a reply without request.
 */
public class PushServlet extends Servlet {
	@Override
	public void service(Intent intent) {
		final QQAppInterface app = (QQAppInterface) getAppRuntime();
		MsfServiceSdk.get().registerReceiver(app.getAccount(), new MsfServiceSdk.Receiver() {
			public void onReceive(ToServiceMsg req, FromServiceMsg push) {
				app.onServiceResponse(req, push);
			}
		});
	}
}
