package com.tencent.extension.util;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.OpenID;

/** The open ids of the account for third-party apps, as the message handler keeps and asks for them. */
public class OpenIdInterface {
	/** The open id for appId when it is known; else null, and it is asked of the sign-in server. */
	public static OpenID getOpenID(QQAppInterface app, String appId) {
		OpenID id = app.getMessageHandler().getOpenId(appId);
		if (id == null) {
			app.getMessageHandler().requestOpenId(appId);
		}
		return id;
	}
}
