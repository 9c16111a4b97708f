package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.app.AppRuntime;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.qqwearservice.app.WearActivity;

/**
 * Base of the watch screens: hands out the watch runtime of CommonApplication. A back press goes to
 * onBack, which dismisses the screen; a screen may keep itself open by overriding onDismiss.
 */
public class BaseActivity extends WearActivity {

	public AppRuntime getAppRuntime() {
		return (AppRuntime) ((CommonApplication) getApplication()).getAppService();
	}

	public AppRuntime getApp() {
		return getAppRuntime();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	protected void onBack() {
		onDismiss();
	}

	protected void onDismiss() {
		finish();
	}
}
