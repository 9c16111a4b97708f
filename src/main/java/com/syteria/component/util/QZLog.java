package com.syteria.component.util;

import android.util.Log;

/** Logging of the component library, to the Android log. */
public class QZLog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
