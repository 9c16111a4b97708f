package com.tencent.qqlite.servlet;

import android.content.Intent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.module.IModule;
import com.tencent.module.Module_QCallAVChatting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.app.MobileQQ;
import mqq.app.Servlet;
import mqq.manager.PushManager;

/**
 * Started once when the account's runtime is created: from then on what the server pushes to the
 * account reaches the app, which hands it to its handlers as a reply without request; a push that
 * the account proxies to another process of the app goes to that process.
 */
public class PushServlet extends Servlet {
	@Override
	public void service(Intent intent) {
		final QQAppInterface app = (QQAppInterface) getAppRuntime();
		// the calls' signals go to the video process (the call module registers them)
		IModule calls = IModule.getModule("QCallAVChatting");
		if (calls != null) {
			((Module_QCallAVChatting) calls).registerVideoPush(app, BaseApplicationImpl.getApplication());
		}
		MsfServiceSdk.get().registerReceiver(app.getAccount(), new MsfServiceSdk.Receiver() {
			public void onReceive(ToServiceMsg req, FromServiceMsg push) {
				if ("MessageSvc.PushForceOffline".equals(push.getServiceCmd())) {
					app.onForceOffline(push.extraData.getString("msg"));
					return;
				}
				String process = req == null ? ((PushManager) app.getManager(5)).getProxyProcess(push.getServiceCmd()) : null;
				if (process != null && !process.equals(BaseApplicationImpl.processName)) {
					// proxied to another process of the app (the video process): it runs, woken if
					// need be, and takes the push
					MobileQQ.sMobileQQ.waitProcessRuntime(process);
					if (MsfServiceSdk.get().hasProxyReceiver(push.getUin(), push.getServiceCmd())) {
						MsfServiceSdk.get().push(push);
						return;
					}
				}
				app.onServiceResponse(req, push);
			}
		});
	}
}
