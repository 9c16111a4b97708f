package com.tencent.util;

import android.os.Build;

/** Whether the system is at least a given Android version. */
public class VersionUtils {
    /** Android 2.2 (API 8) or later. */
    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /** Android 3.0 (API 11) or later. */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
