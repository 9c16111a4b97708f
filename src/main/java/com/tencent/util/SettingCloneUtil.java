package com.tencent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads a switch of the settings that is kept per account, or the value kept under its key for all accounts. */
public class SettingCloneUtil {
	public static boolean readValue(Context context, String uin, int titleRes, String key, boolean defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(context.getString(titleRes) + uin, sp.getBoolean(key, defValue));
	}

	/** The same switch named by its title text (null: the value kept under key alone). */
	public static boolean readValue(Context context, String uin, String title, String key, boolean defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return title == null ? sp.getBoolean(key, defValue) : sp.getBoolean(title + uin, sp.getBoolean(key, defValue));
	}
}
