package com.tencent.mobileqq.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Texts the watch screens keep under their own keys. */
public class SharePreferenceUtils {
    private static final String FILE = "share_preference_utils";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The text kept under the key, "" when there is none. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }
}
