package shared.base.util.log;

import com.tencent.qphone.base.util.QLog;

/** Log lines that end with a value: a number, or text after what the builder holds. */
public class LogHelper {
    public static void logWithNumber(int number, String text, String tag, int level) {
        QLog.d(tag, level, text + number);
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag, int level) {
        QLog.d(tag, level, builder.append(value).toString());
    }
}
