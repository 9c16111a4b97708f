/*
 * Turns a timestamp into a short relative label, built from text pieces loaded from app string
 * resources when the class loads. Times less than an hour old get a fixed label or a count of
 * minutes. Older times are measured against today's midnight to choose an hours count, a yesterday
 * label, a day-before label, or a full date. The full date shows the year only when it differs
 * from the current year.
 */
package com.tencent.mobileqq.utils;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.Date;

public class DateUtil
{
  private static final String BEFORE;
  private static final String BEFOREY_YESTERDAY = BaseApplication.getContext().getString(2131493930);
  private static final String COLON = ":";
  private static final String DAY;
  private static final String HOURS_AGO;
  private static final String JUST_MINS = BaseApplication.getContext().getString(2131493926);
  private static final String MIN;
  private static final String MINS_AGO = BaseApplication.getContext().getString(2131493927);
  private static final String MONTH = BaseApplication.getContext().getString(2131493932);
  private static final String YEAR = BaseApplication.getContext().getString(2131493931);
  private static final String YESTERDAY;

  static
  {
    HOURS_AGO = BaseApplication.getContext().getString(2131493928);
    YESTERDAY = BaseApplication.getContext().getString(2131493929);
    DAY = BaseApplication.getContext().getString(2131493933);
    MIN = BaseApplication.getContext().getString(2131493934);
    BEFORE = BaseApplication.getContext().getString(2131493935);
  }

  /**
   * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
   */
  static String doubleD(int value)
  {
    String padded;
    if (value < 10)
      padded = "0" + String.valueOf(value);
    else
      padded = String.valueOf(value);
    return padded;
  }

  public static final String getDisplayTime(Date date)
  {
    // Date's old getters return the year minus 1900 and a zero-based month, hence the offsets.
    int year = 1900 + date.getYear();
    int month = 1 + date.getMonth();
    int day = date.getDate();
    int hour = date.getHours();
    int minute = date.getMinutes();
    Date now = new Date();
    int currentYear = 1900 + now.getYear();
    // milliseconds from the given date to today's midnight
    long beforeMidnight = new Date(now.getYear(), now.getMonth(), now.getDate(), 0, 0, 0).getTime() - date.getTime();
    long elapsedMillis = now.getTime() - date.getTime();
    // Future dates are clamped to zero elapsed time, so they fall into the under-a-minute bucket.
    if (elapsedMillis < 0L)
      elapsedMillis = 0L;
    long elapsedSeconds = elapsedMillis / 1000L;
    String displayTime;
    if ((elapsedSeconds >= 0L) && (elapsedSeconds < 60L))
      displayTime = JUST_MINS;
    else if ((elapsedSeconds >= 60L) && (elapsedSeconds < 3600L))
      displayTime = elapsedSeconds / 60L + MINS_AGO;
    else if (beforeMidnight < 0L)
      displayTime = elapsedSeconds / 3600L + HOURS_AGO;
    else if ((beforeMidnight >= 0L) && (beforeMidnight < 86400000L))
      displayTime = YESTERDAY + doubleD(hour) + ":" + doubleD(minute);
    else if ((beforeMidnight >= 86400000L) && (beforeMidnight < 172800000L))
      displayTime = BEFOREY_YESTERDAY + doubleD(hour) + ":" + doubleD(minute);
    else if (beforeMidnight >= 172800000L)
    {
      // A date in another year shows year, month and day with no time; a date in the current year
      // shows month, day and time instead.
      if (currentYear != year)
        displayTime = year + YEAR + doubleD(month) + MONTH + doubleD(day) + DAY;
      else
        displayTime = doubleD(1 + date.getMonth()) + MONTH + doubleD(date.getDate()) + DAY + doubleD(date.getHours()) + ":" + doubleD(date.getMinutes());
    }
    else
    {
      // The ranges above cover every value of beforeMidnight, so this branch is never taken.
      displayTime = "";
    }
    return displayTime;
  }
}
