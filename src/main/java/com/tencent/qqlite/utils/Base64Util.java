package com.tencent.qqlite.utils;

import android.util.Base64;

/** Base64 texts; flags as android.util.Base64 (2: no line wrap). */
public class Base64Util {
    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
