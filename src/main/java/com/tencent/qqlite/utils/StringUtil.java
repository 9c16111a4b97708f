package com.tencent.qqlite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlite.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Checks and small conversions of texts. */
public class StringUtil {
    private static final Pattern IP = Pattern.compile("(\\d{1,3}(?:\\.\\d{1,3}){3})");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** An account number: 5 to 11 digits, not starting with 0. */
    public static boolean isValideUin(String uin) {
        return uin != null && uin.matches("[1-9]\\d{4,10}");
    }

    /** A phone number: digits with an optional leading "+", 5 to 16 of them. */
    public static boolean isValideMobileNum(String num) {
        return num != null && num.matches("\\+?\\d{5,16}");
    }

    /** The IPv4 address in a url or "host:port" text, or null when it names none. */
    public static String getIPFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Matcher m = IP.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /** The text of a troop's reminder setting: every message (0), else the count of messages after which it reminds. */
    public static String getTroopFilterStr(Context context, int count) {
        return count <= 0 ? context.getString(R.string.c2c_chat_msg_filter_receive) : String.valueOf(count);
    }
}
