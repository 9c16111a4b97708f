package com.tencent.mobileqq.app;

import android.content.Context;

import com.tencent.qqwearservice.app.AppService;

/**
 * The watch app's runtime, created once by CommonApplication.onCreate.
 */
public class AppRuntime implements AppService {
	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	public Context getAppContext() {
		return context;
	}
}
