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
    public void onLocationFinish(int errCode, SosoInterface.SosoLbsInfo lbsInfo)
    {
      QLog.d("TimeReporterForBind", 1, "onLocationFinish() errCode=" + errCode);
      if (errCode == 0 && lbsInfo != null)
      {
        if (QLog.isColorLevel()) {
          QLog.i("TimeReporterForBind", 2, "address:" + lbsInfo.location.address + ";;;name:" + lbsInfo.location.name);
        }
        // indoor location: report name and floor
        if (!TextUtils.isEmpty(lbsInfo.location.buildingId) && !lbsInfo.location.floor.equals("1000")) {
          TimeReporterForBind.stopAndReport(String.format("%s %s\u5c42", lbsInfo.location.name, lbsInfo.location.floor));
        } else if (TextUtils.isEmpty(lbsInfo.location.address)) {
          // no address, fall back to a POI lookup
          SosoInterface.startLocation(TimeReporterForBind.poiLocationListener);
        } else {
          TimeReporterForBind.stopAndReport(lbsInfo.location.address);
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
    public void onLocationFinish(int errCode, SosoInterface.SosoLbsInfo lbsInfo)
    {
      QLog.d("TimeReporterForBind", 1, "OnLocationListenerForPOI() errCode=" + errCode);
      if (errCode == 0 && lbsInfo != null)
      {
        if (QLog.isColorLevel()) {
          QLog.i("TimeReporterForBind", 2, " poi  address:" + lbsInfo.location.address + ";;;name:" + lbsInfo.location.name);
        }
        if (lbsInfo.location.poiList != null && lbsInfo.location.poiList.size() > 0) {
          TimeReporterForBind.stopAndReport(((TencentPoi)lbsInfo.location.poiList.get(0)).getName());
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
  public static void addChatTime(long from, long to, int chatType)
  {
    if (isSameDay(from, to))
    {
      if (chatType == 0) {
        chatTime = chatTime + (to - from);
      } else if (chatType == 1) {
        troopChatTime = (troopChatTime + (to - from));
      }
    }
    else
    {
      from = getTodayStart();
      chatTime = 0L;
      if (chatType == 0) {
        chatTime += to - from;
      } else if (chatType == 1) {
        troopChatTime += to - from;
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
  public static void addFeedsTime(long from, long to)
  {
    if (isSameDay(from, to))
    {
      feedsTime += to - from;
      return;
    }
    long l = getTodayStart();
    feedsTime = 0L;
    feedsTime += to - l;
  }
  
  private static void resetAllTime()
  {
    allTime = 0L;
  }
  
  public static void addAllTime(long from, long to)
  {
    if (isSameDay(from, to))
    {
      allTime += to - from;
      return;
    }
    long l = getTodayStart();
    allTime = 0L;
    allTime += to - l;
  }
  
  /**
   * Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this is
   * local midnight of the current day.
   */
  private static long getTodayStart()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(11, 0);
    calendar.set(13, 0);
    calendar.set(12, 0);
    calendar.set(14, 0);
    return calendar.getTimeInMillis();
  }
  
  /**
   * Compares the calendar date in the default time zone. The format and parse round trip only
   * drops milliseconds, so only year, month and day decide the result.
   */
  public static boolean isSameDay(long time1, long time2)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date1 = null;
    Date date2;
    try
    {
      date1 = dateFormat.parse(dateFormat.format(Long.valueOf(time1)));
      date2 = dateFormat.parse(dateFormat.format(Long.valueOf(time2)));
    }
    catch (ParseException e)
    {
      date2 = null;
    }
    return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
  }
  
  private static void setLocationName(String name)
  {
    locationName = name;
  }
  
  public static void start()
  {
    resetChatTime();
    resetFeedsTime();
    resetAllTime();
    setLocationName("");
    startTime = System.currentTimeMillis();
  }
  
  public static void stopAndReport(String name)
  {
    setLocationName(name);
    endTime = System.currentTimeMillis();
    // The session's total is closed out before the check below so that it includes this session.
    addAllTime(startTime, endTime);
    if (BaseActivity.sTopActivity != null)
    {
      BindHandler bindHandler = (BindHandler)BaseActivity.sTopActivity.app.getBusinessHandler(BindHandler.BIND_HANDLER);
      // Reports only when the total covers the sum of its parts; otherwise the figures are
      // dropped.
      if (allTime >= chatTime + troopChatTime + feedsTime) {
        bindHandler.reportTime(chatTime, troopChatTime, feedsTime, allTime, locationName);
      } else if (QLog.isColorLevel()) {
        QLog.d("TimeReporterForBind", 2, "time invalid because mAllTime < mChatTime + mTroopChatTime + mFeedsTime");
      }
    }
    // Counters reset and the clock restarts even when nothing was reported.
    start();
  }
}
