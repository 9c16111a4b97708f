package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.BusinessObserver;

/** Told the result of the check of the app's security signature (data: the server's message). */
public class SecSigObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) {
		onSecSigChecked(isSuccess, data == null ? null : data.toString());
	}

	protected void onSecSigChecked(boolean valid, String message) {
	}
}
