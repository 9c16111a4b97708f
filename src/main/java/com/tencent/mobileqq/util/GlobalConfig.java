/*
 * Stores per-account string settings in the "GlobalConfig" shared preferences, keying each value
 * as the item name, an underscore, then the account. Reads fall back to a built-in default table
 * that holds only the display-status item, set to "true". Writes commit synchronously and report
 * whether they succeeded.
 */
package com.tencent.mobileqq.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig
{
  public static final String CONFIG_ITEM_DISPLAY_STATUS = "CONFIG_ITEM_DISPLAY_STATUS";
  private static final String CONFIG_ITEM_DISPLAY_STATUS_DEFAULT_VALUE = "true";
  private static final String CONF_FILE_NAME = "GlobalConfig";
  private static final Map<String, String> sDefaultConfigMapping;
  private static boolean sDefaultConfigMappingInited;

  static
  {
    sDefaultConfigMappingInited = false;
    sDefaultConfigMapping = new HashMap();
  }

  public static String getConfig(Context context, String account, String itemName)
  {
    return context.getSharedPreferences("GlobalConfig", 0).getString(itemName + "_" + account, getDefaultConfig(itemName));
  }

  /**
   * Any item other than the display-status one has no default, so this returns null, and getConfig
   * then returns null when nothing is stored for that key.
   */
  private static String getDefaultConfig(String itemName)
  {
    if (!sDefaultConfigMappingInited)
      sDefaultConfigMapping.put("CONFIG_ITEM_DISPLAY_STATUS", "true");
    return (String)sDefaultConfigMapping.get(itemName);
  }

  public static boolean setConfig(Context context, String account, String itemName, String value)
  {
    boolean saved = false;
    SharedPreferences prefs = context.getSharedPreferences("GlobalConfig", 0);
    try
    {
      // commit() writes synchronously and returns false if the write fails. An OutOfMemoryError
      // while building the key or editing is logged, and the method also returns false.
      saved = prefs.edit().putString(itemName + "_" + account, value).commit();
      return saved;
    }
    catch (OutOfMemoryError oom)
    {
      QLog.e("GlobalConfig", 2, "setConfig OOM : " + oom.getMessage());
    }
    return false;
  }
}
