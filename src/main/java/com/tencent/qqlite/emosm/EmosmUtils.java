package com.tencent.qqlite.emosm;

import com.tencent.qqlite.app.AppConstants;

/**
 * Where the emoticon (market face) packages are kept, each in SDCARD_PATH/emoticon/<epId>/, and the
 * address of the emoticon server the pictures are fetched from.
 */
public class EmosmUtils {
	/** The base address of the emoticon server. */
	public static String serverUrl = "http://emoticon.example/";

	public static String getPackagePath(String epId) {
		return AppConstants.SDCARD_PATH + "emoticon/" + epId + "/";
	}

	/** The cover picture of the package, of the kind type (2: the panel's cover). */
	public static String getCoverPath(int type, String epId) {
		return getPackagePath(epId) + "cover_" + type + ".png";
	}

	/** The file of an emoticon of the package: the big (animated) picture, or the static one. */
	public static String getEmoticonPath(String epId, String key, boolean big) {
		return getPackagePath(epId) + key + (big ? ".gif" : ".png");
	}

	public static String getEmoticonUrl(String epId, String key, boolean big) {
		return serverUrl + epId + "/" + key + (big ? ".gif" : ".png");
	}

	/** The zip of the whole package: its pictures and covers. */
	public static String getPackageUrl(String epId) {
		return serverUrl + epId + ".zip";
	}
}
