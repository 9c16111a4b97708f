package com.tencent.qqlite.util;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.qphone.base.util.QLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers: uins, log texts, storage space and codes of verification messages. */
public class Utils {
    /** Account numbers start above this; numbers up to it name the app's own lists and the system. */
    private static final long MAX_SPECIAL_UIN = 10000L;
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    /** A uin of the system or of one of the app's lists, not of a person or troop. */
    public static boolean isSpecialUin(String uin) {
        try {
            return Long.parseLong(uin) <= MAX_SPECIAL_UIN;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The content as it may go to the log: in full at color level and above, else only its length. */
    public static String getLogColorContent(String content) {
        if (content == null || QLog.isColorLevel()) return content;
        return "[" + content.length() + " chars]";
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Free bytes of the external storage, 0 when it is not mounted. */
    public static long getSDCardAvailableSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }

    public static long getAvailableStorageSize() {
        return getSDCardAvailableSpace();
    }

    /** The verification code (4 to 8 digits) in the text of a message, or null. */
    public static String extractVerifyCode(String sender, String body) {
        if (body == null) return null;
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    public static String filterEquipLockVerifyCode(String sender, String body) {
        return extractVerifyCode(sender, body);
    }
}
