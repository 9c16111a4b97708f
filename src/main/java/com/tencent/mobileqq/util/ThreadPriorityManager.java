package com.tencent.mobileqq.util;

import android.os.Process;

/** Raises the priority of the UI thread while a screen needs it to stay smooth. */
public class ThreadPriorityManager {
    private static boolean enabled;

    public static synchronized void setEnabled(boolean on) {
        enabled = on;
        if (!on) Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
    }

    /** While enabled, the calling thread runs at display priority when high, else at default. */
    public static synchronized void setHighPriority(boolean high) {
        if (enabled) {
            Process.setThreadPriority(Process.myTid(), high ? Process.THREAD_PRIORITY_DISPLAY : Process.THREAD_PRIORITY_DEFAULT);
        }
    }
}
