package com.tencent.qqlite.util;

import android.app.ActivityManager;
import android.content.Context;

/** What the system grants the app. */
public class ReflectionUtil {
    /** The heap an app may use on this device, in MB (the runtime sizes its face cache from it). */
    public static long getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }
}
