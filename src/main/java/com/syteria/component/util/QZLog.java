package com.syteria.component.util;

import android.util.Log;

/** Logging of the component library, to the Android log. */
public class QZLog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
