package com.tencent.qqlite.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Facts of the device. */
public class DeviceInfoUtil {
    private static DeviceInfoUtil instance;
    private final Context context;

    private DeviceInfoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfoUtil getInstance(Context context) {
        if (instance == null) instance = new DeviceInfoUtil(context);
        return instance;
    }

    /** The total memory as the first line of /proc/meminfo gives it ("MemTotal:   2048000 kB"). */
    public String getMemInfo() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = r.readLine();
            if (line != null) return line;
        } catch (IOException ignored) {
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return "MemTotal: " + mi.totalMem / 1024 + " kB";
    }

    /** The total memory in bytes, from the MemTotal line of /proc/meminfo; 0 when it can't be read. */
    public static long getSystemTotalMemory() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            return Long.parseLong(r.readLine().split("\\s+")[1]) * 1024;
        } catch (Exception e) {
            return 0;
        }
    }
}
