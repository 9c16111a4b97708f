package cooperation.qzone.util;

import com.tencent.qphone.base.util.QLog;

/** The feeds module's log, on the app's log: info and debug at colour level, warnings and errors always. */
public class QZLog {
    public static boolean isLogEnabled() {
        return QLog.isColorLevel();
    }

    public static void log(String tag, int level, String msg) {
        QLog.d(tag, level, msg);
    }

    public static void debug(String tag, String msg) {
        QLog.d(tag, QLog.CLR, msg);
    }

    public static void info(String tag, String msg) {
        QLog.i(tag, QLog.CLR, msg);
    }

    public static void warn(String tag, String msg) {
        QLog.w(tag, 1, msg);
    }

    public static void error(String tag, String msg) {
        QLog.e(tag, 1, msg);
    }

    public static void errorWithLevel(String tag, int level, String msg) {
        QLog.e(tag, level, msg);
    }
}
