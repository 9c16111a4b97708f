package com.tencent.widget;

import android.os.Trace;

/** Marks sections of work in the system trace (android.os.Trace). */
public class TraceUtils {
    public static void traceBegin(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void traceEnd() {
        Trace.endSection();
    }
}
