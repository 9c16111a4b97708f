// Stand-in for the messaging framework's logger: hands every record on to android.util.Log.
package com.tencent.qphone.base.util;

import android.util.Log;

public class QLog {
    public static final int USR = 1, CLR = 2, DEV = 4;
    /** Highest level written; records of a higher level are dropped. */
    public static int logLevel = CLR;
    public static String sBuildNumber = "";

    public static boolean isColorLevel() { return logLevel >= CLR; }
    public static boolean isDevelopLevel() { return logLevel >= DEV; }
    public static boolean isLoggable() { return logLevel >= USR; }

    private static void log(int priority, String tag, int level, String msg, Throwable tr) {
        if (level > logLevel) return;
        String text = msg == null ? "null" : msg;
        if (tr != null) text += '\n' + Log.getStackTraceString(tr);
        Log.println(priority, tag == null ? "QLog" : tag, text);
    }

    public static void d(String tag, int level, String msg) { log(Log.DEBUG, tag, level, msg, null); }
    public static void d(String tag, int level, String msg, Throwable tr) { log(Log.DEBUG, tag, level, msg, tr); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, USR, msg, null); }
    public static void d(String tag, String msg, Throwable tr) { log(Log.DEBUG, tag, USR, msg, tr); }
    public static void i(String tag, int level, String msg) { log(Log.INFO, tag, level, msg, null); }
    public static void i(String tag, int level, String msg, Throwable tr) { log(Log.INFO, tag, level, msg, tr); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, USR, msg, null); }
    public static void w(String tag, int level, String msg) { log(Log.WARN, tag, level, msg, null); }
    public static void w(String tag, int level, String msg, Throwable tr) { log(Log.WARN, tag, level, msg, tr); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, USR, msg, null); }
    public static void e(String tag, int level, String msg) { log(Log.ERROR, tag, level, msg, null); }
    public static void e(String tag, int level, String msg, Throwable tr) { log(Log.ERROR, tag, level, msg, tr); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, USR, msg, null); }
    public static void e(String tag, String msg, Throwable tr) { log(Log.ERROR, tag, USR, msg, tr); }
    public static void info(String tag, int level, String msg) { i(tag, level, msg); }
    public static void debug(String tag, int level, String msg) { d(tag, level, msg); }

    /** Writes a marker that the user asked for the log to be reported, with the app id and build. */
    public static void doReportLogSelf(int appId, String tag, String msg) {
        log(Log.INFO, tag, USR, "report log, appid=" + appId + " build=" + sBuildNumber + " " + msg, null);
    }
}
