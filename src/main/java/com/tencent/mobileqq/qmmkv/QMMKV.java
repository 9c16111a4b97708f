package com.tencent.mobileqq.qmmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store by name (the settings of a feature), on the device's preferences:
 * what is encoded is written by commit, or later by commitAsync.
 */
public class QMMKV {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private QMMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static QMMKV from(Context context, String name) {
        return new QMMKV(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public QMMKV encodeBool(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public boolean commit() {
        return edit().commit();
    }

    public void commitAsync() {
        edit().apply();
    }
}
