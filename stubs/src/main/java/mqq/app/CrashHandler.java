// Stand-in for the messaging framework's crash handler base: records an uncaught exception in the log.
package mqq.app;

import com.tencent.qphone.base.util.QLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        QLog.e("CrashHandler", QLog.USR, "uncaught exception in " + thread.getName(), ex);
    }
}
