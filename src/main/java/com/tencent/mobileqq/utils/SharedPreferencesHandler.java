package com.tencent.mobileqq.utils;

import android.content.SharedPreferences;

/** Writes preference edits without holding up the caller. */
public class SharedPreferencesHandler {
    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
