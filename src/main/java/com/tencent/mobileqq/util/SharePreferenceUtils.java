package com.tencent.mobileqq.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Texts the watch screens keep under their own keys. */
public class SharePreferenceUtils {
    private static final String FILE = "share_preference_utils";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The text kept under the key, "" when there is none. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }
}
