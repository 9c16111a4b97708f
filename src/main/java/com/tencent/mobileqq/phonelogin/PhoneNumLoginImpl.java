package com.tencent.mobileqq.phonelogin;

import android.app.Activity;

import com.tencent.qqlite.app.QQAppInterface;

/** The phone-number sign-in's rules for the own account's page. */
public class PhoneNumLoginImpl {
	private static final PhoneNumLoginImpl INSTANCE = new PhoneNumLoginImpl();

	public static PhoneNumLoginImpl getInstance() {
		return INSTANCE;
	}

	/** Logging out is offered only while an account is signed in. */
	public boolean canLogout(QQAppInterface app, Activity activity) {
		return app != null && app.isLogin() && activity != null && !activity.isFinishing();
	}
}
