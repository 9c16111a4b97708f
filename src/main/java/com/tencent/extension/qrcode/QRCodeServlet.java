package com.tencent.extension.qrcode;

import android.content.Intent;

import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import mqq.app.Servlet;

/**
 * Asks the server what a scanned code of the app names (command "cmd", the code in "d"); the
 * reply's extras (type 1 an account, 2 a troop, with "uin" and "name") go to the request's observer.
 */
public class QRCodeServlet extends Servlet {
	public void service(final Intent intent) {
		ToServiceMsg req = new ToServiceMsg("mobileqq.service", getAppRuntime().getAccount(), intent.getStringExtra("cmd"));
		req.extraData.putString("d", intent.getStringExtra("d"));
		MsfServiceSdk.get().sendMsg(req, new MsfServiceSdk.Receiver() {
			public void onReceive(ToServiceMsg r, FromServiceMsg resp) {
				notifyObserver(intent, 0, resp.isSuccess(), resp.extraData);
			}
		});
	}
}
