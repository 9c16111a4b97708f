package com.tencent.mobileqq.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.Method;
import java.util.Iterator;

public class PhoneUtils
{
  /**
   * True while a call is ringing or off the hook; the call state is 0 only when idle.
   */
  public static boolean isInCall()
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)BaseApplication.getContext().getSystemService("phone");
    if (localTelephonyManager == null) {
      return false;
    }
    return localTelephonyManager.getCallState() != 0;
  }
  
  public static boolean isCharging(Context paramContext)
  {
    boolean charging = false;
    // A missing "plugged" extra yields -1, which also counts as charging; only 0 means on battery.
    int plugged = paramContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("plugged", -1);
    if (plugged != 0) {
      charging = true;
    }
    return charging;
  }
  
  public static boolean isPreventAddicted()
  {
    String info = "";
    try
    {
      // Settings.Global.getString is looked up by reflection
      Method localMethod = Class.forName("android.provider.Settings$Global").getDeclaredMethod("getString", new Class[] { ContentResolver.class, String.class });
      localMethod.setAccessible(true);
      // Absent or failing lookups leave info empty or null, so the result is false.
      info = (String)localMethod.invoke(null, new Object[] { BaseApplicationImpl.getApplication().getContentResolver(), "XunPreventMark" });
    }
    catch (Exception localException)
    {
      QLog.d("PhoneUtils", 1, "isPreventAddicted Exception:" + localException);
    }
    QLog.d("PhoneUtils", 1, "info:" + info);
    // Only the exact value "1" enables the mark.
    return (!TextUtils.isEmpty(info)) && (info.equals("1"));
  }
  
  public static boolean isProcessRunning(Context paramContext, String paramString)
  {
    Iterator<ActivityManager.RunningAppProcessInfo> localIterator = ((ActivityManager)paramContext.getSystemService("activity")).getRunningAppProcesses().iterator();
    while (localIterator.hasNext()) {
      // Matches the full process name exactly, not a prefix.
      if (((ActivityManager.RunningAppProcessInfo)localIterator.next()).processName.equals(paramString)) {
        return true;
      }
    }
    return false;
  }
}
