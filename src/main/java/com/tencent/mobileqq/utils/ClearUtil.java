package com.tencent.mobileqq.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.FileUtils;

import java.io.File;

/** Frees memory and storage: image caches, the files of a logged-out account, and the cache when it grows too large. */
public class ClearUtil {
    /** The app's caches may hold this much before they are cleared. */
    private static final long MAX_CACHE_BYTES = 50L * 1024 * 1024;

    /** Drops the images held in memory. */
    public static void clearAll() {
        if (BaseApplicationImpl.sImageCache != null) BaseApplicationImpl.sImageCache.clear();
    }

    public static boolean isMemoryLow() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.lowMemory;
    }

    /** Removes what the account left on the storage: its folder and its chat and face caches. */
    public static void clearAccountData(QQAppInterface app) {
        FileUtils.deleteDirectory(AppConstants.SDCARD_PATH + app.getAccount());
        app.clearFaceCaches();
        clearAll();
    }

    /** Whether the app's cache folders together hold more than MAX_CACHE_BYTES. */
    public static boolean needClearCache(Context context) {
        return size(context.getCacheDir()) + size(context.getExternalCacheDir()) > MAX_CACHE_BYTES;
    }

    private static long size(File f) {
        if (f == null) return 0;
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long sum = 0;
        for (File c : children) sum += size(c);
        return sum;
    }
}
