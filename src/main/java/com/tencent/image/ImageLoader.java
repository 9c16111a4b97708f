package com.tencent.image;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.util.Map;

/**
 * Sets URLDrawable up from an ImageLoaderConfig: memory cache of an eighth of the app's memory
 * class, disk cache in the app's cache directory, and the registered schemes.
 */
public class ImageLoader {
    public static void init(Context context, ImageLoaderConfig config) {
        URLDrawableParams params = new URLDrawableParams(context, config.loadingResId, config.failedResId);
        params.setConfig(config.bitmapConfig);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am != null ? am.getMemoryClass() : 16;
        final MemoryCache cache = new MemoryCache(Math.max(memoryClass, 8) * 1024 * 1024 / 8);
        params.setMemoryCache(cache);
        params.setDiskCachePath(new File(context.getCacheDir(), "diskcache"));
        for (Map.Entry<String, UrlFetcher> e : config.types.entrySet()) {
            params.addUrlFetcher(e.getKey(), e.getValue());
        }
        URLDrawable.DEBUG = config.debugEnabled;
        URLDrawable.sLogEnabled = config.logEnabled;
        if (config.autoCleanEnabled) {
            context.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    if (level >= TRIM_MEMORY_MODERATE) {
                        cache.clear();
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                    cache.clear();
                }
            });
        }
        URLDrawable.init(params);
    }
}
