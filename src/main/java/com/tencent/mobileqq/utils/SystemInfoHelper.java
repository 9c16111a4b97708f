package com.tencent.mobileqq.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.CpuDirectoryFilter;

public class SystemInfoHelper
{
  public static final int BUFFER_SIZE = 1024;
  private static long screenHeight = 0L;
  private static long screenWidth = 0L;

  /**
   * Falls back to 1 when the directory cannot be listed.
   */
  public static int getCpuNumber()
  {
    int j = 1;
    try
    {
      j = new File("/sys/devices/system/cpu/").listFiles(new CpuDirectoryFilter()).length;
    }
    catch (Exception localException)
    {
    }
    return j;
  }

  /**
   * Reads cpu0's maximum frequency and divides by 1024, e.g. 1512000 gives 1476. Returns 0 when
   * the file is missing, empty or unreadable.
   */
  public static long getCpuRate()
  {
    long l = 0L;
    try
    {
      FileReader localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader, 1024);
      String str = localBufferedReader.readLine();
      if (str != null)
      {
        l = Long.parseLong(str);
        l /= 1024L;
      }
      else
      {
        l = 0L;
      }
      localBufferedReader.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return l;
  }

  public static String getManufactureInfo()
  {
    return Build.MANUFACTURER;
  }

  public static String getModel()
  {
    return Build.MODEL;
  }

  /**
   * Build.VERSION.SDK is a string and is parsed here.
   */
  public static int getOsVersion()
  {
    return Integer.parseInt(Build.VERSION.SDK);
  }

  /**
   * Takes the first line starting with dalvik.vm.heapsize, e.g. "dalvik.vm.heapsize=256m" gives
   * 256. Returns 0 when absent.
   */
  public static int getProcessMaxHeapSize()
  {
    String str = "0";
    try
    {
      FileReader localFileReader = new FileReader("/system/build.prop");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader, 1024);
      String str2 = localBufferedReader.readLine();
      while ((str2 != null) && (!str2.startsWith("dalvik.vm.heapsize")))
        str2 = localBufferedReader.readLine();
      if (str2 != null)
      {
        String[] arrayOfString = str2.split("=");
        str = arrayOfString[1];
        // drop the trailing unit character
        str = str.substring(0, -1 + str.length());
      }
      else
      {
        str = "0";
      }
      localBufferedReader.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Parsing sits outside the try, so a non-numeric value throws to the caller.
    return Integer.parseInt(str);
  }

  public static String getRomInfo()
  {
    return Build.DISPLAY;
  }

  /**
   * Uses the first /proc/meminfo line, its second whitespace field divided by 1024, e.g.
   * "MemTotal: 2048000 kB" gives 2000. Returns 0 on failure.
   */
  public static int getTotalMemory()
  {
    int j = 0;
    try
    {
      FileReader localFileReader = new FileReader("/proc/meminfo");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader, 1024);
      String str = localBufferedReader.readLine();
      if (str != null)
      {
        String[] arrayOfString = str.split("\\s+");
        j = Integer.valueOf(arrayOfString[1]).intValue() / 1024;
      }
      else
      {
        j = 0;
      }
      localBufferedReader.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return j;
  }

  /**
   * Must run before the getters below; until then they return 0.
   */
  public static void initDispalyParams(Activity paramActivity)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    screenWidth = localDisplayMetrics.widthPixels;
    screenHeight = localDisplayMetrics.heightPixels;
  }

  public static long getDispalyWidth()
  {
    return screenWidth;
  }

  public static long getDispalyHeight()
  {
    return screenHeight;
  }
}
