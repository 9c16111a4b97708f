package com.tencent.mobileqq.utils;

import android.os.SystemClock;

import com.tencent.qphone.base.util.QLog;

/** Logs the steps of the start-up with the time since the step before. */
public class StartupTracker {
    private static long last = SystemClock.uptimeMillis();

    public static void track(String step) {
        track(step, null);
    }

    /** detail: more text for the log line, or null. */
    public static synchronized void track(String step, String detail) {
        long now = SystemClock.uptimeMillis();
        QLog.d("StartupTracker", 1, step + " +" + (now - last) + "ms" + (detail == null ? "" : " " + detail));
        last = now;
    }
}
