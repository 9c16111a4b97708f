package com.tencent.mobileqq.apollo;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Fetches what the avatar screens need from the server: the action list (kept by
 * ApolloActionConfig) and the resource files (ApolloResDownloader), next to ApolloHandler's
 * capsule commands.
 */
public class ApolloResHandler extends BusinessHandler {
	public static final int APOLLO_RES_HANDLER = 46;
	public static final String CMD_GET_RES = "ApolloSvc.GetRes", CMD_GET_CONFIG = "ApolloSvc.GetConfig";

	public ApolloResHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return null;
	}

	/** The avatar resource file name (relative to the avatar folder); observer hears type 4 with its bytes. */
	public void requestRes(String name, BusinessObserver observer) {
		ToServiceMsg msg = createToServiceMsg(CMD_GET_RES, observer);
		msg.extraData.putString("name", name);
		send(msg);
	}

	/** Asks for the action list; ApolloActionConfig keeps what comes. */
	public void requestActionConfig() {
		send(createToServiceMsg(CMD_GET_CONFIG));
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD_GET_CONFIG.equals(res.getServiceCmd())) {
			if (res.isSuccess()) {
				ApolloActionConfig.saveConfig(app, res.extraData.getString("actionConfig"));
			}
		} else if (CMD_GET_RES.equals(res.getServiceCmd())) {
			notifyUI(req, 4, res.isSuccess(), res.extraData.getByteArray("data"));
		}
	}
}
