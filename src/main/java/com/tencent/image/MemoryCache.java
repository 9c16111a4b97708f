package com.tencent.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The decoded images (Bitmap, GifImage, TiledBitmap) by key, limited by their size in bytes.
 */
public class MemoryCache extends LruCache<String, Object> {
    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Object value) {
        if (value instanceof Bitmap) {
            return BitmapUtils.getByteCount((Bitmap) value);
        }
        if (value instanceof GifImage) {
            return ((GifImage) value).getByteCount();
        }
        if (value instanceof TiledBitmap) {
            return ((TiledBitmap) value).getMemorySize();
        }
        return 1;
    }

    public void clear() {
        evictAll();
    }
}
