package com.tencent.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Build-wide settings of the app: its id at the server, the protocol switches and the
 * distribution channel.
 */
public class AppSetting {
	/** The app id of this (release) build; 537032257 is the debug build's (MainActivity). */
	public static final int APP_ID = 537032258;
	public static final int appId = APP_ID;
	/** Largest photo in bytes sent to a nearby (LBS) chat without recompressing: 512 KiB. */
	public static final int LBS_MAX_PHOTO_SIZE = 512 * 1024;
	/** Preference keys of the two switches below in the "QQLite" preferences. */
	public static final String usePbKey = "use_pb_protocol";
	public static final String useParallelKey = "use_parallel_mode";
	public static boolean usePbProtocol = true;
	public static boolean useParallelMode = true;
	/** Uploads the log whatever the server configuration says. */
	public static boolean isForceReportLog = false;
	private static String channel;

	/**
	 * The channel report of an account: the distribution channel of this package (the "CHANNEL"
	 * meta-data of the manifest, "0" without one), its version and the uin.
	 */
	public static String getUploadChannel(Context context, String uin) {
		String version = "";
		if (channel == null) {
			channel = "0";
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
					channel = String.valueOf(info.metaData.get("CHANNEL"));
				}
			} catch (Exception e) {
			}
		}
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return channel + "|" + version + "|" + uin;
	}
}
