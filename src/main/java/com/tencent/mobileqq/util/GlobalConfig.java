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

  public static String getConfig(Context paramContext, String paramString1, String paramString2)
  {
    // Key is item name, underscore, then the second argument, e.g. "CONFIG_ITEM_DISPLAY_STATUS"
    // and "123" give "CONFIG_ITEM_DISPLAY_STATUS_123". Unknown items with no stored value return
    // null.
    return paramContext.getSharedPreferences("GlobalConfig", 0).getString(paramString2 + "_" + paramString1, getDefaultConfig(paramString2));
  }

  private static String getDefaultConfig(String paramString)
  {
    if (!sDefaultConfigMappingInited)
      sDefaultConfigMapping.put("CONFIG_ITEM_DISPLAY_STATUS", "true");
    // Only CONFIG_ITEM_DISPLAY_STATUS has a default; any other name yields null.
    return (String)sDefaultConfigMapping.get(paramString);
  }

  public static boolean setConfig(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    boolean bool = false;
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("GlobalConfig", 0);
    try
    {
      // commit() writes synchronously and reports success; OutOfMemoryError is logged and returns
      // false.
      bool = localSharedPreferences.edit().putString(paramString2 + "_" + paramString1, paramString3).commit();
      return bool;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      QLog.e("GlobalConfig", 2, "setConfig OOM : " + localOutOfMemoryError.getMessage());
    }
    return false;
  }
}
