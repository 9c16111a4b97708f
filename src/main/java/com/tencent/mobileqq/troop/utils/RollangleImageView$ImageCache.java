package com.tencent.mobileqq.troop.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** The thumbnails of the troop files' pictures, shared by the troop file screens until one stops. */
public class RollangleImageView$ImageCache {
    private static final RollangleImageView$ImageCache instance = new RollangleImageView$ImageCache();
    private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

    public static RollangleImageView$ImageCache getInstance() {
        return instance;
    }

    public synchronized Bitmap get(String path) {
        return thumbs.get(path);
    }

    public synchronized void put(String path, Bitmap thumb) {
        thumbs.put(path, thumb);
    }

    public synchronized void clear() {
        thumbs.clear();
    }
}
