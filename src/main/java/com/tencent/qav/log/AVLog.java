package com.tencent.qav.log;

import com.tencent.qphone.base.util.QLog;

/** The call SDK's log, on the app's log. */
public class AVLog {
    public static void d(String tag, String msg) {
        QLog.d(tag, QLog.DEV, msg);
    }

    public static void i(String tag, String msg) {
        QLog.i(tag, QLog.CLR, msg);
    }

    public static void w(String tag, String msg) {
        QLog.w(tag, QLog.CLR, msg);
    }

    public static void e(String tag, String msg) {
        QLog.e(tag, QLog.CLR, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        QLog.e(tag, QLog.CLR, msg, t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void trace(String tag, String msg) {
        d(tag, msg);
    }
}
