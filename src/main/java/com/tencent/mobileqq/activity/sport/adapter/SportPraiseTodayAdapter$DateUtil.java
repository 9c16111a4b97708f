package com.tencent.mobileqq.activity.sport.adapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time column of the likes list. */
public class SportPraiseTodayAdapter$DateUtil {
    /** A like's time (seconds, or milliseconds when it has 13 digits) as hour and minute of the device's day. */
    public static String formatTime(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
