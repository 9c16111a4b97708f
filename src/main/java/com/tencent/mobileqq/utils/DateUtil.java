package com.tencent.mobileqq.utils;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.Date;

public class DateUtil
{
  private static final String BEFORE;
  /**
   * Labels are read once at class load from the application context, so later locale changes are
   * not picked up.
   */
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

  static String doubleD(int paramInt)
  {
    String str;
    // Pads to two digits, e.g. 7 becomes "07".
    if (paramInt < 10)
      str = "0" + String.valueOf(paramInt);
    else
      str = String.valueOf(paramInt);
    return str;
  }

  /**
   * Uses local-time Date fields. Under 60 s: JUST_MINS; under an hour: minutes, e.g. 150 s gives
   * "2" + MINS_AGO; later today: hours; then yesterday or the day before with HH:mm; older:
   * month/day, with the year only when it differs.
   */
  public static final String getDisplayTime(Date paramDate)
  {
    int i = 1900 + paramDate.getYear();
    int j = 1 + paramDate.getMonth();
    int k = paramDate.getDate();
    int m = paramDate.getHours();
    int n = paramDate.getMinutes();
    Date localDate = new Date();
    int i1 = 1900 + localDate.getYear();
    // milliseconds from the given date to today's midnight
    long l1 = new Date(localDate.getYear(), localDate.getMonth(), localDate.getDate(), 0, 0, 0).getTime() - paramDate.getTime();
    long l2 = localDate.getTime() - paramDate.getTime();
    // Future dates are clamped to zero and shown as just now.
    if (l2 < 0L)
      l2 = 0L;
    long l3 = l2 / 1000L;
    String str;
    if ((l3 >= 0L) && (l3 < 60L))
      str = JUST_MINS;
    else if ((l3 >= 60L) && (l3 < 3600L))
      str = l3 / 60L + MINS_AGO;
    else if (l1 < 0L)
      str = l3 / 3600L + HOURS_AGO;
    else if ((l1 >= 0L) && (l1 < 86400000L))
      str = YESTERDAY + doubleD(m) + ":" + doubleD(n);
    else if ((l1 >= 86400000L) && (l1 < 172800000L))
      str = BEFOREY_YESTERDAY + doubleD(m) + ":" + doubleD(n);
    else if (l1 >= 172800000L)
    {
      if (i1 != i)
        str = i + YEAR + doubleD(j) + MONTH + doubleD(k) + DAY;
      else
        str = doubleD(1 + paramDate.getMonth()) + MONTH + doubleD(paramDate.getDate()) + DAY + doubleD(paramDate.getHours()) + ":" + doubleD(paramDate.getMinutes());
    }
    else
    {
      str = "";
    }
    return str;
  }
}
