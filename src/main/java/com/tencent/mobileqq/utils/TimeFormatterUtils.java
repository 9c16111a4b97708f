package com.tencent.mobileqq.utils;

/** The watch part's name for the app's date and time texts. */
public class TimeFormatterUtils extends com.tencent.qqlite.utils.TimeFormatterUtils {
    /** seconds: a time in seconds, as text, with the fields of pattern. */
    public static String formatTime(String seconds, String pattern) {
        return formatWithPattern(seconds, pattern);
    }
}
