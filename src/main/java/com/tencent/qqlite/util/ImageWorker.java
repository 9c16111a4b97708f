package com.tencent.qqlite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.qqlite.utils.ImageUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the images of list rows off the main thread: the decoder makes the bitmap for a key, the
 * worker keeps it in a cache and shows it in the view if the view still waits for that key.
 */
public class ImageWorker {
    /** Makes the bitmap of a key (a path, a uin ...), null when there is none. Runs off the main thread. */
    public interface ImageDecoder {
        Bitmap decodeImage(String key);
    }

    /** Told on the main thread when the bitmap of a view's key is there (null: none could be made). */
    public interface LoadCallback {
        void onImageLoaded(ImageView view, Bitmap bitmap);
    }

    /** The loads that wait for a thread. */
    public class TaskQueue {
        /** Drops every load that has not started. */
        public void cancelAll() {
            pool.getQueue().clear();
        }
    }

    private static final int CACHE_ENTRIES = 60;
    private final Context context;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > CACHE_ENTRIES;
        }
    });
    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, queue);
    private final TaskQueue taskQueue = new TaskQueue();
    /** The key each view waits for; a view reused for another row forgets the old one. */
    private final Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private int width, height;

    public ImageWorker(Context context) {
        this.context = context;
    }

    /** Bitmaps larger than this are scaled down to fit it. */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Map<String, Bitmap> getImageCache() {
        return cache;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public void loadImage(int loadingRes, String key, ImageView view, LoadCallback callback, ImageDecoder decoder) {
        loadImage(loadingRes, key, view, callback, decoder, false);
    }

    public void loadImage(int loadingRes, String key, ImageView view, LoadCallback callback, ImageDecoder decoder, boolean first) {
        loadImage(BitmapFactory.decodeResource(context.getResources(), loadingRes), key, view, callback, decoder, first);
    }

    /** Shows the cached bitmap of key, else loading and starts the load; first puts it before the waiting ones. */
    public void loadImage(Bitmap loading, final String key, final ImageView view, final LoadCallback callback, final ImageDecoder decoder, boolean first) {
        Bitmap cached = cache.get(key);
        waiting.put(view, key);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (callback != null) callback.onImageLoaded(view, cached);
            return;
        }
        if (loading != null) view.setImageBitmap(loading);
        Runnable task = new Runnable() {
            public void run() {
                Bitmap b = decoder.decodeImage(key);
                if (b != null && width > 0 && height > 0) b = ImageUtil.zoomIn(b, width, height);
                if (b != null) cache.put(key, b);
                final Bitmap result = b;
                ui.post(new Runnable() {
                    public void run() {
                        if (!key.equals(waiting.get(view))) return;
                        if (result != null) view.setImageBitmap(result);
                        if (callback != null) callback.onImageLoaded(view, result);
                    }
                });
            }
        };
        if (first && pool.getActiveCount() >= pool.getCorePoolSize()) {
            queue.offerFirst(task);
            pool.prestartAllCoreThreads();
        } else {
            pool.execute(task);
        }
    }
}
