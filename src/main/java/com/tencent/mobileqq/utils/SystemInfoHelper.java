/*
 * Gathers device facts. The CPU core count and top frequency come from sysfs, the heap limit from
 * build.prop, total RAM from /proc/meminfo, and the remaining values from Build strings and screen
 * size. The CPU and RAM readers catch errors and return a fallback value. Screen size is kept in
 * static fields that stay zero until initDispalyParams runs with an activity.
 */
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

  public static int getCpuNumber()
  {
    int cpuCount = 1;
    try
    {
      // Counts the entries under the sysfs cpu directory that the filter accepts. Any exception,
      // including listFiles returning null, leaves the fallback of 1.
      cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuDirectoryFilter()).length;
    }
    catch (Exception e)
    {
    }
    return cpuCount;
  }

  public static long getCpuRate()
  {
    long maxFrequency = 0L;
    try
    {
      // cpuinfo_max_freq holds kHz, and dividing by 1024 scales it, so 1,500,000 gives 1464. A
      // missing or unreadable file gives 0.
      FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
      BufferedReader reader = new BufferedReader(fileReader, 1024);
      String line = reader.readLine();
      if (line != null)
      {
        maxFrequency = Long.parseLong(line);
        maxFrequency /= 1024L;
      }
      else
      {
        maxFrequency = 0L;
      }
      reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return maxFrequency;
  }

  public static String getManufactureInfo()
  {
    return Build.MANUFACTURER;
  }

  public static String getModel()
  {
    return Build.MODEL;
  }

  public static int getOsVersion()
  {
    // Build.VERSION.SDK holds the API level as a string.
    return Integer.parseInt(Build.VERSION.SDK);
  }

  public static int getProcessMaxHeapSize()
  {
    String heapSize = "0";
    try
    {
      FileReader fileReader = new FileReader("/system/build.prop");
      BufferedReader reader = new BufferedReader(fileReader, 1024);
      String line = reader.readLine();
      // Skips to the first line that starts with the heap-size key. The part after '=' then loses
      // its last character, so "dalvik.vm.heapsize=256m" yields 256.
      while ((line != null) && (!line.startsWith("dalvik.vm.heapsize")))
        line = reader.readLine();
      if (line != null)
      {
        String[] parts = line.split("=");
        heapSize = parts[1];
        // drop the trailing unit character
        heapSize = heapSize.substring(0, -1 + heapSize.length());
      }
      else
      {
        heapSize = "0";
      }
      reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return Integer.parseInt(heapSize);
  }

  public static String getRomInfo()
  {
    return Build.DISPLAY;
  }

  public static int getTotalMemory()
  {
    int totalMemory = 0;
    try
    {
      FileReader fileReader = new FileReader("/proc/meminfo");
      BufferedReader reader = new BufferedReader(fileReader, 1024);
      String line = reader.readLine();
      if (line != null)
      {
        String[] fields = line.split("\\s+");
        // Only the first line is read, expected in the form "MemTotal: 2048000 kB". The second
        // whitespace-separated field is divided by 1024, giving 2000.
        totalMemory = Integer.valueOf(fields[1]).intValue() / 1024;
      }
      else
      {
        totalMemory = 0;
      }
      reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return totalMemory;
  }

  public static void initDispalyParams(Activity activity)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Pixel size of the default display at call time. It changes only when this method is called
    // again.
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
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
