package com.tencent.open.adapter;

import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.BaseApplication;

import mqq.app.AppRuntime;

/** What the open platform's modules read from the app: its context and the signed-in account. */
public class CommonDataAdapter {
	private static final CommonDataAdapter instance = new CommonDataAdapter();

	public static CommonDataAdapter getInstance() {
		return instance;
	}

	public Context getContext() {
		return BaseApplication.getContext();
	}

	/** The signed-in account's uin, 0 when nobody is signed in. */
	public long getUin() {
		BaseApplicationImpl application = BaseApplicationImpl.getApplication();
		AppRuntime runtime = application == null ? null : application.getRuntime();
		String account = runtime == null ? null : runtime.getAccount();
		try {
			return account == null ? 0 : Long.parseLong(account);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
