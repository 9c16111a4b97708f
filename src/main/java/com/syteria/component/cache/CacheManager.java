package com.syteria.component.cache;

import android.content.Context;
import android.util.Log;

import com.syteria.component.cache.common.BlobCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The app's cache folders and its blob caches, one per name.
 */
public class CacheManager {
    private static final HashMap<String, BlobCache> sBlobCaches = new HashMap<String, BlobCache>();

    /** The blob cache of that name under the cache directory; null if it can't be opened. */
    public static BlobCache getBlobCache(Context context, String name, int maxEntries, int maxBytes, int version) {
        synchronized (sBlobCaches) {
            BlobCache cache = sBlobCaches.get(name);
            if (cache == null) {
                File dir = new File(context.getCacheDir(), "blob_" + name);
                try {
                    cache = new BlobCache(dir.getAbsolutePath(), maxEntries, maxBytes, version);
                    sBlobCaches.put(name, cache);
                } catch (IOException e) {
                    Log.e("CacheManager", "cannot open blob cache " + name, e);
                }
            }
            return cache;
        }
    }

    /** The folder for cached image files of that name, with a trailing separator. */
    public static String getImageFilePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
