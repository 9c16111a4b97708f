package com.tencent.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;

/**
 * What ImageLoader.init sets up: the loading and failed drawables, the schemes with their
 * fetchers (null: the one UrlHandlerFactory gives), the bitmap config and the flags.
 */
public class ImageLoaderConfig {
    final Context context;
    final int loadingResId;
    final int failedResId;
    final LinkedHashMap<String, UrlFetcher> types = new LinkedHashMap<String, UrlFetcher>();
    boolean logEnabled;
    boolean debugEnabled;
    boolean autoCleanEnabled;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public ImageLoaderConfig(Context context, int loadingResId, int failedResId) {
        this.context = context;
        this.loadingResId = loadingResId;
        this.failedResId = failedResId;
    }

    public void registerType(String scheme, UrlFetcher fetcher) {
        types.put(scheme, fetcher);
        UrlHandlerFactory.install();
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Whether the memory cache empties itself when the system runs low on memory. */
    public void setAutoCleanEnabled(boolean enabled) {
        autoCleanEnabled = enabled;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }
}
