package com.tencent.extension.util;

import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.data.OpenID;

/**
 * Told, among the message handler's observers, when the open id of the account for an app came
 * from the sign-in server (MessageHandler.notifyUI with TYPE_OPEN_ID).
 */
public class OpenIdObserver extends MessageObserver {
	public static final int TYPE_OPEN_ID = 9101;

	@Override
	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_OPEN_ID) {
			onGetOpenId(isSuccess, (OpenID) data);
		} else {
			super.onUpdate(type, isSuccess, data);
		}
	}

	protected void onGetOpenId(boolean isSuccess, OpenID openId) {
	}
}
