package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.app.AppRuntime;
import com.tencent.mobileqq.common.CommonApplication;

/**
 * Base of the watch screens: hands out the watch runtime of CommonApplication beside the phone link
 * of BaseWearActivity. A back press goes to onBack, which dismisses the screen; a screen may keep
 * itself open by overriding onDismiss. A change of account closes the screen.
 */
public class BaseActivity extends BaseWearActivity {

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

	@Override
	protected void onAccountChanged() {
		finish();
	}
}
