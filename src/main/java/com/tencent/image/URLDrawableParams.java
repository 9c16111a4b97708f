package com.tencent.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

/**
 * The settings that URLDrawable.init takes: the default loading and failed drawables, the caches,
 * the decode options and the loaders of the registered schemes.
 */
public class URLDrawableParams {
    final Context mContext;
    final int mLoadingResId;
    final int mFailedResId;
    int mTaskType;
    boolean mUseGifAnimation = true;
    boolean mFadeInImage;
    boolean mAutoScaleByDensity = true;
    boolean mIsNativeDecode;
    Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
    MemoryCache mMemoryCache;
    int mDiskCacheSize = 10 * 1024 * 1024;
    File mDiskCachePath;
    final HashMap<String, ProtocolDownloader> mDownloaders = new HashMap<String, ProtocolDownloader>();
    final HashMap<String, UrlFetcher> mFetchers = new HashMap<String, UrlFetcher>();

    public URLDrawableParams(Context context, int loadingResId, int failedResId) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLoadingResId = loadingResId;
        mFailedResId = failedResId;
    }

    /** 0 loads on the shared pool of several threads, any other value on one thread in order. */
    public void setmTaskType(int taskType) {
        mTaskType = taskType;
    }

    /** Whether GIFs animate when the drawable's options don't say. */
    public void setUseGifAnimation(boolean use) {
        mUseGifAnimation = use;
    }

    /** Whether a loaded image fades in over the loading drawable. */
    public void setmFadeInImage(boolean fadeIn) {
        mFadeInImage = fadeIn;
    }

    /** Whether loaded bitmaps are scaled to the screen density. */
    public void setAutoScaleByDensity(boolean autoScale) {
        mAutoScaleByDensity = autoScale;
    }

    public void setConfig(Bitmap.Config config) {
        mConfig = config;
    }

    public void setMemoryCache(MemoryCache cache) {
        mMemoryCache = cache;
    }

    public void setDiskCacheSize(int bytes) {
        mDiskCacheSize = bytes;
    }

    public void setDiskCachePath(File path) {
        mDiskCachePath = path;
    }

    /** Native decoding is not available here: GIFs and bitmaps decode in Java either way. */
    public void setmIsNativeDecode(boolean nativeDecode) {
        mIsNativeDecode = nativeDecode;
    }

    /** Loads the URLs of the scheme with the downloader, whose bytes go to the disk cache. */
    public void addProtocolDownloader(String scheme, ProtocolDownloader downloader) {
        mDownloaders.put(scheme, downloader);
        UrlHandlerFactory.install();
    }

    /** Loads the URLs of the scheme with the fetcher, or the one UrlHandlerFactory has when null. */
    public void addUrlFetcher(String scheme, UrlFetcher fetcher) {
        mFetchers.put(scheme, fetcher);
        UrlHandlerFactory.install();
    }
}
