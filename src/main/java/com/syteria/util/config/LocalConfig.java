/*
 * Wraps Android SharedPreferences with typed put and get helpers over three kinds of files. These
 * are a shared "QZ_setting" file, a per-account file named from QZoneIconUtil.encrypt of the
 * account number plus "_preference", and a per-account traffic file. Every put and remove builds
 * its own editor and commits it at once, so each call is a separate synchronous write. Several
 * account-scoped values use the shared file with "_" and the account number added to the key. They
 * include drafts, status, selected images and feed type. The at-friend and preview-comment values
 * use the per-account file instead.
 */
package com.syteria.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.service.qzone.QZoneIconUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalConfig {
	/**
	 * Suffix of the per-account file name, placed after the encrypted account number and an
	 * underscore.
	 */
	private static final String PREFS_NAME_4_UIN_DEFAULT = "preference";

	/**
	 * getPreferences passes the same name as a literal, so changing this constant alone does not
	 * move the file.
	 */
	public static final String PREFS_NAME_QZ_SETTING = "QZ_setting";

	/**
	 * Traffic file names are this prefix followed directly by the encrypted account number, with
	 * no separator.
	 */
	public static final String PREFS_TRAFFIC = "prefs_traffic_";

	private static Context getContext() {
		return BaseApplicationImpl.getContext();
	}

	public static SharedPreferences getPreferences() {
		// Mode 4 is Context.MODE_MULTI_PROCESS, which needs API 11 or later; older devices get
		// mode 0, MODE_PRIVATE. Per-account files always use mode 0.
		return getContext().getSharedPreferences("QZ_setting", (Build.VERSION.SDK_INT > 10 ? 4 : 0));
	}

	/**
	 * Returns a fresh editor each call; changes made on it are lost unless the caller commits or
	 * applies them.
	 */
	public static SharedPreferences.Editor edit() {
		SharedPreferences prefs = getPreferences();
		return prefs.edit();
	}

	public static void putBool(String key, boolean value) {
		SharedPreferences.Editor editor = edit();
		editor.putBoolean(key, value);
		// commit writes to disk on the calling thread; its boolean result is ignored, so a failed
		// write goes unnoticed.
		editor.commit();
	}

	/**
	 * defValue is returned only when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static boolean getBool(String key, boolean defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs.getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(String key, int defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs.getInt(key, defValue);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(String key, String defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs.getString(key, defValue);
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong(String key, long defValue) {
		SharedPreferences prefs = getPreferences();
		return prefs.getLong(key, defValue);
	}

	public static void remove(String key) {
		SharedPreferences.Editor editor = edit();
		editor.remove(key);
		editor.commit();
	}

	public static boolean contains(String key) {
		SharedPreferences prefs = getPreferences();
		return prefs.contains(key);
	}

	public static SharedPreferences getPreferences4Uin(long uin) {
		SharedPreferences prefs;
		// Account 0 falls back to the shared QZ_setting file, so per-account keys for 0 mix with
		// global keys.
		if (uin == 0)
			prefs = getPreferences();
		else {
			// Each distinct account number gets its own file, e.g. account 12345 maps to
			// encrypt("12345") + "_preference".
			prefs = getContext().getSharedPreferences(
					QZoneIconUtil.encrypt(String.valueOf(uin)) + "_" + PREFS_NAME_4_UIN_DEFAULT, 0);
		}

		return prefs;
	}

	public static SharedPreferences.Editor edit4Uin(long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.edit();
	}

	public static void putBool4Uin(String key, boolean value, long uin) {
		SharedPreferences.Editor editor = edit4Uin(uin);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBool4Uin(String key, boolean defValue, long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getBoolean(key, defValue);
	}

	public static void putInt4Uin(String key, int value, long uin) {
		SharedPreferences.Editor editor = edit4Uin(uin);
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt4Uin(String key, int defValue, long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getInt(key, defValue);
	}

	public static void putString4Uin(String key, String value, long uin) {
		SharedPreferences.Editor editor = edit4Uin(uin);
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString4Uin(String key, String defValue, long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getString(key, defValue);
	}

	public static void putLong4Uin(String key, long value, long uin) {
		SharedPreferences.Editor editor = edit4Uin(uin);
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong4Uin(String key, long defValue, long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getLong(key, defValue);
	}

	public static void remove4Uin(String key, long uin) {
		SharedPreferences.Editor editor = edit4Uin(uin);
		editor.remove(key);
		editor.commit();
	}

	public static boolean contains4Uin(String key, long uin) {
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.contains(key);
	}

	public static void setPreviewCommentContent4Uin(String previewCommentJsonString, long uin) {
		putString4Uin(LocalConfig$Constants.KEY_PREVIEWER_COMMENT_CONTENT, previewCommentJsonString, uin);
	}

	public static String getPreviewCommentContent4Uin(long uin) {
		// Returns an empty string when no content has been stored for the account.
		return getString4Uin(LocalConfig$Constants.KEY_PREVIEWER_COMMENT_CONTENT, "", uin);
	}

	public static void clearAtFriends(long uin) {
		// Reads 0 when the count key is absent, so only the count key itself is removed.
		final int size = getInt4Uin(LocalConfig$Constants.KEY_AT_FRIENDS_SIZE, 0, uin);
		if (size > 0) {
			// For a stored size of 2 this removes key_at_friends_uin0, key_at_friends_name0,
			// key_at_friends_uin1 and key_at_friends_name1, each with its own commit, then the
			// count.
			for (int i = 0; i < size; i++) {
				remove4Uin(LocalConfig$Constants.KEY_AT_FRIENDS_UIN + i, uin);
				remove4Uin(LocalConfig$Constants.KEY_AT_FRIENDS_NAME + i, uin);
			}
		}
		remove4Uin(LocalConfig$Constants.KEY_AT_FRIENDS_SIZE, uin);
	}

	public static String getShuoShuoDraft(long uin) {
		// Key is built as prefix, underscore, account number, e.g. key_shuoshuo_draft_12345; an
		// empty string is returned when no draft exists.
		return getString(LocalConfig$Constants.KEY_SHUOSHUO_DRAFT + "_" + uin, "");
	}

	public static void saveShuoShuoDraft(String text, long uin) {
		putString(LocalConfig$Constants.KEY_SHUOSHUO_DRAFT + "_" + uin, text);
	}

	public static void clearShuoShuoDraft(long uin) {
		remove(LocalConfig$Constants.KEY_SHUOSHUO_DRAFT + "_" + uin);
	}

	public static int getShuoShuoStatus(long uin) {
		// Returns 0 when no status is stored for the account.
		return getInt(LocalConfig$Constants.KEY_MOOD_STATUS + "_" + uin, 0);
	}

	public static void setShuoShuoStatus(int status, long uin) {
		putInt(LocalConfig$Constants.KEY_MOOD_STATUS + "_" + uin, status);
	}

	public static void clearShuoShuoStatus(long uin) {
		remove(LocalConfig$Constants.KEY_MOOD_STATUS + "_" + uin);
	}

	// 分享图片的本地路径列表

	public static void clearShuoShuoSelectedImages(long uin) {
		remove(LocalConfig$Constants.KEY_SHUOSHUO_SELECTED_IMAGES + "_" + uin);
	}

	/**
	 * The raw list's elements must be Strings or the cast throws ClassCastException. Null and
	 * empty paths are skipped, and a null or empty list removes the stored value.
	 */
	public static void setShuoShuoSelectedImages(List imgArray, long uin) {
		if (imgArray != null && imgArray.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (Object image : imgArray) {
				String path = (String) image;
				if (!TextUtils.isEmpty(path))
					sb.append(path).append("|");
			}
			// When every entry was empty, the key is removed rather than stored as an empty
			// string.
			if (sb.length() == 0) {
				clearShuoShuoSelectedImages(uin);
				return;
			}
			// Drops the trailing separator, e.g. ["a", "", "b"] builds "a|b|" and stores "a|b". A
			// path that itself contains "|" comes back as separate entries.
			String pathsString = sb.substring(0, sb.lastIndexOf("|"));
			putString(LocalConfig$Constants.KEY_SHUOSHUO_SELECTED_IMAGES + "_" + uin, pathsString);
		} else {
			clearShuoShuoSelectedImages(uin);
		}
	}

	public static List getShuoShuoSelectedImages(long uin) {
		// Always returns a new mutable list, empty when nothing is stored.
		List list = new ArrayList();
		String pathListString = getString(LocalConfig$Constants.KEY_SHUOSHUO_SELECTED_IMAGES + "_" + uin, "");
		if (TextUtils.isEmpty(pathListString) == false) {
			// The pipe is escaped because split takes a regular expression; "a|b" yields ["a",
			// "b"].
			String[] pathArray = pathListString.split("\\|");
			if (pathArray != null) {
				for (String string : pathArray) {
					list.add(string);
				}
			}
		}
		return list;
	}

	public static void setFriendFeedType(int type, long uin) {
		putInt(LocalConfig$Constants.KEY_FRIEND_FEED_TYPE + "_" + uin, type);
	}

	public static int getFriendFeedType(int defaultType, long uin) {
		// defaultType is returned only when no value is stored for this account.
		return getInt(LocalConfig$Constants.KEY_FRIEND_FEED_TYPE + "_" + uin, defaultType);
	}

	private static SharedPreferences getTrafficPreferences(long uin) {
		// Unlike getPreferences4Uin, there is no fallback for account 0; it gets its own traffic
		// file.
		return getContext().getSharedPreferences(PREFS_TRAFFIC + QZoneIconUtil.encrypt(String.valueOf(uin)), 0);
	}

	/**
	 * 写入流量统计配置。
	 */
	public static void putTrafficConfig(String type, String config, long uin) {
		// The type string is the key inside the account's traffic file, and each call commits on
		// its own.
		SharedPreferences prefs = getTrafficPreferences(uin);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(type, config);
		editor.commit();
	}

	public static String getTrafficConfig(String type, String defValue, long uin) {
		SharedPreferences prefs = getTrafficPreferences(uin);
		return prefs.getString(type, defValue);
	}

}
