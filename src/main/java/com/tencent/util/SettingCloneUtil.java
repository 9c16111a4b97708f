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
}
