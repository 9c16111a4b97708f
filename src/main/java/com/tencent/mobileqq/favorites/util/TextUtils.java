package com.tencent.mobileqq.favorites.util;

/** Text helpers of the favorites screens. */
public class TextUtils {
    /** The text without white space at either end; "" for null. */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
