package com.syteria.component.util;

import android.os.Build;

public class PlatformUtil {
    /** The API level of the platform. */
    public static int version() {
        return Build.VERSION.SDK_INT;
    }
}
