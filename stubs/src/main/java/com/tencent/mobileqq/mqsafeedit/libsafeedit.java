// Stand-in for the safe-edit native library, which holds a typed password outside the Java heap: here the text is
// held in the process and handed out only as its MD5.
package com.tencent.mobileqq.mqsafeedit;

import com.tencent.qphone.base.util.MD5;

public class libsafeedit {
    private static String text;

    /** Takes the password text to hold. */
    public static void getLoginLegal(String password) {
        text = password;
    }

    /** The MD5 of the held text (null when none); clear drops the text afterwards. */
    public static byte[] byteSafeEditTextToMD5(boolean clear) {
        byte[] md5 = text == null ? null : MD5.toMD5Byte(text);
        if (clear) text = null;
        return md5;
    }
}
