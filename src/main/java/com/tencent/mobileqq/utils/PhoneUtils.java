/*
 * Static device-state queries that share no state. They read the call state from the telephony
 * service, charger connection from the sticky battery broadcast, a flag from the global system
 * settings, and whether a named process is among the running app processes.
 */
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
  public static boolean isInCall()
  {
    // Uses the application context, so callers need no Context of their own.
    TelephonyManager telephonyManager = (TelephonyManager)BaseApplication.getContext().getSystemService("phone");
    if (telephonyManager == null) {
      return false;
    }
    // Call state 0 is CALL_STATE_IDLE, so both ringing and an active call count as in call.
    return telephonyManager.getCallState() != 0;
  }
  
  public static boolean isCharging(Context context)
  {
    boolean charging = false;
    // Registering a null receiver only returns the last sticky battery intent and subscribes to
    // nothing. "plugged" is 0 on battery, and a missing extra yields -1, which also counts as
    // charging here.
    int plugged = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("plugged", -1);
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
      Method getStringMethod = Class.forName("android.provider.Settings$Global").getDeclaredMethod("getString", new Class[] { ContentResolver.class, String.class });
      getStringMethod.setAccessible(true);
      // The static method is invoked with a null receiver, and the result can be null when the
      // setting is absent.
      info = (String)getStringMethod.invoke(null, new Object[] { BaseApplicationImpl.getApplication().getContentResolver(), "XunPreventMark" });
    }
    catch (Exception e)
    {
      QLog.d("PhoneUtils", 1, "isPreventAddicted Exception:" + e);
    }
    QLog.d("PhoneUtils", 1, "info:" + info);
    // True only when the setting reads exactly "1". A reflection failure leaves info empty and
    // gives false.
    return (!TextUtils.isEmpty(info)) && (info.equals("1"));
  }
  
  public static boolean isProcessRunning(Context context, String processName)
  {
    Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses().iterator();
    while (iterator.hasNext()) {
      // The match is exact and case-sensitive, and the method returns on the first hit.
      if (((ActivityManager.RunningAppProcessInfo)iterator.next()).processName.equals(processName)) {
        return true;
      }
    }
    return false;
  }
}
