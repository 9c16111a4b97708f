package com.tencent.mobileqq.activity.bindqrcode;

import android.text.TextUtils;

import com.tencent.map.geolocation.TencentPoi;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.soso.SosoInterface;
import com.tencent.qphone.base.util.QLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Process-wide daily usage accumulator. start() opens a session. stopAndReport() closes it,
 * reports, and opens the next session at once.
 */
public class TimeReporterForBind
{
  /**
   * Runs when a location fix arrives. A nonzero error code or null info reports nothing. Otherwise
   * it either reports or hands off to the POI listener.
   */
  public static SosoInterface.OnLocationListener locationListener = new SosoInterface.OnLocationListener(1, true, true, 3000L, false, false, "TimeReporterForBind")
  {
    @Override
    public void onLocationFinish(int paramInt, SosoInterface.SosoLbsInfo paramSosoLbsInfo)
    {
      QLog.d("TimeReporterForBind", 1, "onLocationFinish() errCode=" + paramInt);
      if (paramInt == 0 && paramSosoLbsInfo != null)
      {
        if (QLog.isColorLevel()) {
          QLog.i("TimeReporterForBind", 2, "address:" + paramSosoLbsInfo.location.address + ";;;name:" + paramSosoLbsInfo.location.name);
        }
        // indoor location: report name and floor
        if (!TextUtils.isEmpty(paramSosoLbsInfo.location.buildingId) && !paramSosoLbsInfo.location.floor.equals("1000")) {
          TimeReporterForBind.stopAndReport(String.format("%s %s\u5c42", paramSosoLbsInfo.location.name, paramSosoLbsInfo.location.floor));
        } else if (TextUtils.isEmpty(paramSosoLbsInfo.location.address)) {
          // no address, fall back to a POI lookup
          SosoInterface.startLocation(TimeReporterForBind.poiLocationListener);
        } else {
          TimeReporterForBind.stopAndReport(paramSosoLbsInfo.location.address);
        }
      }
    }
  };
  /**
   * Second stage, used only when the first fix has no building and no address. It reports the
   * first POI's name; with an empty or null list nothing is reported.
   */
  static SosoInterface.OnLocationListener poiLocationListener = new SosoInterface.OnLocationListener(1, true, true, 3000L, false, false, "TimeReporterForBind")
  {
    @Override
    public void onLocationFinish(int paramInt, SosoInterface.SosoLbsInfo paramSosoLbsInfo)
    {
      QLog.d("TimeReporterForBind", 1, "OnLocationListenerForPOI() errCode=" + paramInt);
      if (paramInt == 0 && paramSosoLbsInfo != null)
      {
        if (QLog.isColorLevel()) {
          QLog.i("TimeReporterForBind", 2, " poi  address:" + paramSosoLbsInfo.location.address + ";;;name:" + paramSosoLbsInfo.location.name);
        }
        if (paramSosoLbsInfo.location.poiList != null && paramSosoLbsInfo.location.poiList.size() > 0) {
          TimeReporterForBind.stopAndReport(((TencentPoi)paramSosoLbsInfo.location.poiList.get(0)).getName());
        } else {
          QLog.d("TimeReporterForBind", 1, " POI is null");
        }
      }
    }
  };
  private static String locationName = "";
  private static long chatTime;
  private static long troopChatTime;
  private static long feedsTime;
  private static long allTime;
  public static long startTime = 0L;
  public static long endTime = 0L;
  
  private static void resetChatTime()
  {
    chatTime = 0L;
    troopChatTime = 0L;
  }
  
  /**
   * Adds the span to single chat (type 0) or troop chat (type 1); other types add nothing. A span
   * starting on an earlier day counts only from today's midnight, e.g. 23:50 to 00:10 adds 10
   * minutes.
   */
  public static void addChatTime(long paramLong1, long paramLong2, int paramInt)
  {
    if (isSameDay(paramLong1, paramLong2))
    {
      if (paramInt == 0) {
        chatTime = chatTime + (paramLong2 - paramLong1);
      } else if (paramInt == 1) {
        troopChatTime = (troopChatTime + (paramLong2 - paramLong1));
      }
    }
    else
    {
      paramLong1 = getTodayStart();
      chatTime = 0L;
      if (paramInt == 0) {
        chatTime += paramLong2 - paramLong1;
      } else if (paramInt == 1) {
        troopChatTime += paramLong2 - paramLong1;
      }
    }
  }
  
  private static void resetFeedsTime()
  {
    feedsTime = 0L;
  }
  
  /**
   * Same midnight rule: a span from an earlier day restarts the total with today's portion only.
   */
  public static void addFeedsTime(long paramLong1, long paramLong2)
  {
    if (isSameDay(paramLong1, paramLong2))
    {
      feedsTime += paramLong2 - paramLong1;
      return;
    }
    long l = getTodayStart();
    feedsTime = 0L;
    feedsTime += paramLong2 - l;
  }
  
  private static void resetAllTime()
  {
    allTime = 0L;
  }
  
  public static void addAllTime(long paramLong1, long paramLong2)
  {
    if (isSameDay(paramLong1, paramLong2))
    {
      allTime += paramLong2 - paramLong1;
      return;
    }
    long l = getTodayStart();
    allTime = 0L;
    allTime += paramLong2 - l;
  }
  
  /**
   * Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this is
   * local midnight of the current day.
   */
  private static long getTodayStart()
  {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.set(11, 0);
    localCalendar.set(13, 0);
    localCalendar.set(12, 0);
    localCalendar.set(14, 0);
    return localCalendar.getTimeInMillis();
  }
  
  /**
   * Compares the calendar date in the default time zone. The format and parse round trip only
   * drops milliseconds, so only year, month and day decide the result.
   */
  public static boolean isSameDay(long paramLong1, long paramLong2)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date localDate1 = null;
    Date localDate2;
    try
    {
      localDate1 = localSimpleDateFormat.parse(localSimpleDateFormat.format(Long.valueOf(paramLong1)));
      localDate2 = localSimpleDateFormat.parse(localSimpleDateFormat.format(Long.valueOf(paramLong2)));
    }
    catch (ParseException localParseException)
    {
      localDate2 = null;
    }
    return localDate1.getYear() == localDate2.getYear() && localDate1.getMonth() == localDate2.getMonth() && localDate1.getDate() == localDate2.getDate();
  }
  
  private static void setLocationName(String paramString)
  {
    locationName = paramString;
  }
  
  public static void start()
  {
    resetChatTime();
    resetFeedsTime();
    resetAllTime();
    setLocationName("");
    startTime = System.currentTimeMillis();
  }
  
  public static void stopAndReport(String paramString)
  {
    setLocationName(paramString);
    endTime = System.currentTimeMillis();
    // The session's total is closed out before the check below so that it includes this session.
    addAllTime(startTime, endTime);
    if (BaseActivity.sTopActivity != null)
    {
      BindHandler localBindHandler = (BindHandler)BaseActivity.sTopActivity.app.getBusinessHandler(32);
      // Reports only when the total covers the sum of its parts; otherwise the figures are
      // dropped.
      if (allTime >= chatTime + troopChatTime + feedsTime) {
        localBindHandler.reportTime(chatTime, troopChatTime, feedsTime, allTime, locationName);
      } else if (QLog.isColorLevel()) {
        QLog.d("TimeReporterForBind", 2, "time invalid because mAllTime < mChatTime + mTroopChatTime + mFeedsTime");
      }
    }
    // Counters reset and the clock restarts even when nothing was reported.
    start();
  }
}
