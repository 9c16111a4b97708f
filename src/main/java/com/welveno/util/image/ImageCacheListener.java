package com.welveno.util.image;

import android.graphics.drawable.Drawable;

/**
 * Told the outcome of a request to ImageCacheService, on a background thread.
 */
public interface ImageCacheListener {
    void onDrawable(String path, Drawable drawable);

    void onError(String path, Throwable throwable);

    void onCancelled(String path);
}
