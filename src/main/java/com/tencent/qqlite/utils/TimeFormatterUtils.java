package com.tencent.qqlite.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time texts of the chat, recent and file lists. Times are in milliseconds unless a method says otherwise. */
public class TimeFormatterUtils {
    private static String yesterday = "";

    /** Loads the localized day names. */
    public static void init() {
        yesterday = BaseApplication.getContext().getString(R.string.chat_time_yesterday);
    }

    /** flags are those of android.text.format.DateUtils (3: time and weekday). */
    public static CharSequence formatDateTime(Context context, int flags, long time) {
        return DateUtils.formatDateTime(context, time, flags);
    }

    /** Month and day, with the year only when it is not this year. */
    public static CharSequence formatDateTimeMonthly(Context context, long time) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        int flags = DateUtils.FORMAT_SHOW_DATE | (c.get(Calendar.YEAR) == year ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR);
        return DateUtils.formatDateTime(context, time, flags);
    }

    /** R.string.chat_time_today, chat_time_yesterday or chat_time_permanence (earlier) for the day of the time, seen from now. */
    public static int getDateName(long time) {
        return getDateName(time, null);
    }

    /** As getDateName(time), seen from the day of now (null: the current time). */
    public static int getDateName(long time, Calendar now) {
        Calendar day = now == null ? Calendar.getInstance() : (Calendar) now.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        if (time >= today) return R.string.chat_time_today;
        return time >= today - DateUtils.DAY_IN_MILLIS ? R.string.chat_time_yesterday : R.string.chat_time_permanence;
    }

    /** Today: HH:mm; yesterday: the day name, with HH:mm when withTime; earlier: the date in dateFormat. */
    public static String getRecentMessageDateTime(long time, boolean withTime, String dateFormat) {
        int name = getDateName(time);
        String hm = formatTime(time, "HH:mm");
        if (name == R.string.chat_time_today) return hm;
        if (name == R.string.chat_time_yesterday) return withTime ? yesterday + " " + hm : yesterday;
        return formatTime(time, dateFormat);
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimestamp(long time) {
        return formatTime(time, "MM-dd");
    }

    /** seconds: a time in seconds, as text. */
    public static String formatWithPattern(String seconds, String pattern) {
        return formatTime(Long.parseLong(seconds.trim()) * 1000L, pattern);
    }

    /** A span of seconds as h:m:s with the fields of pattern ("hh:mm:ss", "mm:ss"). */
    public static String format(long seconds, String pattern) {
        return pattern.replace("hh", String.format(Locale.US, "%02d", seconds / 3600))
                .replace("mm", String.format(Locale.US, "%02d", seconds / 60 % 60))
                .replace("ss", String.format(Locale.US, "%02d", seconds % 60));
    }

    /** A play length in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long s = (millis + 500) / 1000;
        return s >= 3600 ? format(s, "hh:mm:ss").replaceFirst("^0", "") : format(s, "mm:ss").replaceFirst("^0(?=\\d:)", "");
    }
}
