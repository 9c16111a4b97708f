package com.tencent.qqlite.app;

/** Switches of the app's diagnostics. */
public class ConfigInfo {
	/** Whether the runtime shows the service link's tips (showToast) as toasts; off in a release. */
	public static boolean showMsfTip = false;
}
