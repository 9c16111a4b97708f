/*
 * Serves drawables for local image, GIF and video file paths through one shared instance created
 * by getInstance(Context). A lookup goes from an ImageKey (path plus options) through weakCache to
 * an ImageEntry, whose key holds file size, modification time, sample size and exactness, and then
 * to the in-memory imageCache. A miss is decoded on the caller's thread by decodeDrawable, or
 * handed by requestDrawable to a FetchRunnable on the thread pool. Waiting listeners live in a
 * multimap and running futures in pendingFutures, each under its own lock, and cancelling removes
 * listeners before cancelling a future. A disk blob cache keeps records as entry key bytes
 * followed by data, addressed by a 64-bit hash of the key.
 */
package com.welveno.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welveno.util.file.MediaFile;
import com.welveno.util.file.MediaFile.MediaFileType;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.GifImage;
import com.welveno.util.image.image.GifImage.Frame;
import com.welveno.util.image.image.Image;
import com.welveno.util.image.request.BitmapRequest;
import com.welveno.util.image.request.GifRequest;
import com.welveno.util.image.request.ImageRequest;
import com.welveno.util.image.request.VideoThumbnailRequest;
import com.syteria.component.cache.CacheManager;
import com.syteria.component.cache.common.BlobCache;
import com.syteria.component.cache.common.BlobCache.LookupRequest;
import com.syteria.component.cache.common.BytesBufferPool;
import com.syteria.component.cache.common.BytesBufferPool.BytesBuffer;
import com.syteria.component.cache.common.FastLruCache;
import com.syteria.component.cache.common.WeakCache;
import com.velnelia.sdk.util.Future;
import com.syteria.component.thread.ThreadPool;
import com.syteria.component.util.DecodeUtils;
import com.syteria.component.util.MultiHashMap;
import com.syteria.component.util.PlatformUtil;
import com.syteria.component.util.QZLog;
import com.syteria.component.widget.drawable.GifDrawable;
import com.syteria.component.widget.drawable.ImageDrawable;
import com.tencent.qqlite.service.qzone.QZoneIconUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.DecodeKey;
import unnamed.FetchRunnable;
import unnamed.ImageEntryMatcher;
import unnamed.ImageKey;
import unnamed.ImageRequestCallback;

/**
 * Decodes local images and video thumbnails into drawables, backed by a memory cache and a disk blob cache.
 */
public class ImageCacheService {

    /**
     * Public shared pool built with the arguments 4 and 204800, the same values as
     * BYTESBUFFER_POOL_SIZE and BYTESBUFFER_SIZE.
     */
    public static final BytesBufferPool sBytesBufferPool = new BytesBufferPool(4, 204800);

    private static final Bitmap.Config DEFAULT_DECODE_CONFIG = Bitmap.Config.RGB_565;
    /**
     * Per-pixel cost assumed by fitsInMemory: RGB_565 decodes use 2 bytes per pixel.
     */
    private static final int DEFAULT_BYTES_PER_PIXEL = 2;
    /**
     * Memory class in megabytes assumed when the platform version check in the constructor fails.
     */
    private static final int DEFAULT_HEAP_SIZE = 16;
    private static final int MEGABYTE = 1048576;
    /**
     * Fractions of the heap for the two imageCache capacities. With a 64 MB memory class the main
     * capacity is 64 * 1048576 * 0.125 = 8388608 bytes and the second is 16777216.
     */
    private static final float MEMORY_FACTOR = 0.125F;
    private static final float MEMORY_REF_FACTOR = 0.25F;
    private static final String BLOB_CACHE_FILE = "img";
    private static final int BLOB_CACHE_VERSION = 1;
    private static final int BLOB_CACHE_MAX_BYTES = 104857600;
    private static final int BLOB_CACHE_MAX_ENTRIES = 2500;
    private static final int DECODE_OPTIONS_CAPACITY = 1000;
    private static final int BYTESBUFFER_SIZE = 204800;
    private static final int BYTESBUFFER_POOL_SIZE = 4;
    /**
     * Two bounds used by computeSampleSize. Under 2 MB a sample size may step one power of two
     * lower for quality, and 10 MB is the ceiling every chosen sample size must meet.
     */
    private static final int PREFER_QUALITY_UPPER_SIZE = 2097152;
    private static final float PREFER_QUALITY_LOWER_SCALE_RATIO = 1.2F;
    private static final String MIME_TYPE_GIF = "image/gif";
    private static final int IMAGE_UPPER_SIZE = 10485760;

    /**
     * Static LRU of decoded bounds, at most 1000 paths, shared by every instance so bounds are
     * read once per path.
     */
    private static final FastLruCache sDecodedOptions = new FastLruCache(DECODE_OPTIONS_CAPACITY);
    static final ImageCache.Matcher sImageEntryMatcher = new ImageEntryMatcher();
    /**
     * Maps an ImageKey to the ImageEntry built for it, so repeated requests with the same path and
     * options reuse one entry.
     */
    public final WeakCache weakCache = new WeakCache();
    /**
     * Maps an ImageEntry to its running Future; every read or change here is synchronized on this
     * map.
     */
    public final HashMap pendingFutures = new HashMap();
    /**
     * Maps each ImageEntry to the listeners waiting on it; guarded by synchronizing on this map.
     */
    private final MultiHashMap listeners = new MultiHashMap();
    private final ImageRequest.Callback callback = new ImageRequestCallback(this);
    private final Context context;
    public final ImageCache imageCache;
    public final ThreadPool threadPool;
    private BlobCache blobCache;
    /**
     * Serialises blob cache lookups and stores, separate from the monitor that initBlobCache
     * holds.
     */
    private final Object cacheLock = new Object();

    /**
     * Written only inside getInstance(Context), which holds the class lock.
     */
    private static ImageCacheService sInstance;

    private ImageCacheService(Context context) {
        super();
        this.context = context.getApplicationContext();
        this.threadPool = ThreadPool.getInstance();
        // The memory class is read only when PlatformUtil.version() is at least 5; otherwise
        // DEFAULT_HEAP_SIZE is used.
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        int heap = PlatformUtil.version() >= 5 ? manager.getMemoryClass() : DEFAULT_HEAP_SIZE;
        // Both products are computed in int arithmetic before the float factor is applied.
        int capacity = (int) (heap * MEGABYTE * MEMORY_FACTOR);
        int refCapacity = (int) (heap * MEGABYTE * MEMORY_REF_FACTOR);
        this.imageCache = new ImageCache(capacity, refCapacity);
        this.initBlobCache(context);
    }

    public Drawable requestDrawable(String path, ImageCacheListener listener) {
        return requestDrawable(path, listener, null);
    }

    /**
     * Returns a drawable only on a memory hit. On a miss with a listener it queues a FetchRunnable
     * and returns null, leaving any result to that runnable. On a miss with no listener, or an
     * empty path, it returns null and starts no work.
     */
    public Drawable requestDrawable(String path, ImageCacheListener listener, Options options) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(path)) {
            ImageKey imageKey = generateEntry(path, options);
            ImageEntry entry = (ImageEntry) this.weakCache.get(imageKey);
            if (entry != null) {
                Image image = this.imageCache.get(entry);
                if (ImageCacheService.isImageValid(image)) {
                    drawable = createDrawable(entry, image);
                    return drawable;
                }
            }
            if (listener != null) {
                // With no options the fetch is treated as high priority and goes to
                // ThreadPool.Priority.HIGH.
                boolean highPriority = options == null ? true : options.highPriority;
                ThreadPool.getInstance().submit(new FetchRunnable(this, imageKey, listener, highPriority),
                        highPriority ? ThreadPool.Priority.HIGH : ThreadPool.Priority.NORMAL);
                drawable = null;
                return drawable;
            }
        }
        return null;
    }

    /**
     * Synchronous counterpart of requestDrawable: on a memory miss it decodes on the calling
     * thread and caches any valid image. It returns null for an empty path, a path that is not an
     * existing file, or a failed decode.
     */
    public Drawable decodeDrawable(String path, Options options) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(path)) {
            ImageKey imageKey = generateEntry(path, options);
            ImageEntry cachedEntry = (ImageEntry) this.weakCache.get(imageKey);
            ImageEntry entry = cachedEntry;
            if (entry == null) {
                // A fresh entry computes its sample size, which may decode the file bounds, but it
                // is stored in weakCache only after the file check below.
                entry = createEntry(path, options);
            }
            Image image;
            image = this.imageCache.get(entry);
            if (ImageCacheService.isImageValid(image)) {
                drawable = createDrawable(entry, image);
            } else {
                if (isFileValid(path)) {
                    if (cachedEntry == null) {
                        this.weakCache.put(imageKey, entry);
                    }
                    ImageRequest request = createRequest(entry);
                    // JOB_CONTEXT_STUB lets the request run outside the thread pool.
                    ImageResult result = (ImageResult) request.execute(ThreadPool.JOB_CONTEXT_STUB);
                    image = result == null ? null : result.getImage();
                    if (ImageCacheService.isImageValid(image)) {
                        this.imageCache.put(entry, image);
                    }
                    // createDrawable returns null when the decoded image is null or empty.
                    drawable = createDrawable(entry, image);
                }
            }
        }
        return drawable;
    }

    /**
     * Detaches one listener from the path's entry rather than starting a load. When that listener
     * was the entry's last, the pending future is removed and cancelled. The detached listener
     * then gets onCancelled.
     */
    public void fetchImage(String path, ImageCacheListener listener, Options options) {
        if (!TextUtils.isEmpty(path)) {
            ImageKey imageKey = generateEntry(path, options);
            ImageEntry imageEntry = (ImageEntry) this.weakCache.get(imageKey);
            // A path missing from weakCache gets a newly built entry; since entries compare by
            // key, it matches a registered entry only when file state and sample size are
            // unchanged.
            if (imageEntry == null) {
                if (!ImageCacheService.isFileValid(path)) {
                    return;
                }
                imageEntry = createEntry(path, options);
            }
            ArrayList<ImageCacheListener> releaseThread = new ArrayList<ImageCacheListener>();
            // removeListener returns true only when the entry had listeners before and has none
            // after, so a future still serving other listeners is not cancelled.
            if (removeListener(imageEntry, listener, releaseThread)) {
                Future runningFuture;
                synchronized (pendingFutures) {
                    runningFuture = (Future) pendingFutures.remove(imageEntry);
                }
                if (runningFuture != null) {
                    runningFuture.cancel();
                }
            }
            // releaseThread holds the listener only if it was really registered, so an unknown
            // listener gets no callback.
            notifyCancelled(imageEntry, releaseThread);
        }
    }

    /**
     * Drains all listeners and takes a snapshot of the futures under their locks, then cancels and
     * notifies outside those locks so callbacks never run while a lock is held.
     */
    public void cancelAll() {
        MultiHashMap map = drainListeners(null);
        ArrayList<Future> futures = null;
        synchronized (pendingFutures) {
            if (!pendingFutures.isEmpty()) {
                futures = new ArrayList<Future>(pendingFutures.values());
                pendingFutures.clear();
            }
        }
        if (futures != null) {
            for (Future future : futures) {
                if (future != null) {
                    future.cancel();
                }
            }
        }
        // map is null when no listener was registered, since drainListeners is given null.
        if (map != null) {
            for (ImageEntry keyItem : (Set<ImageEntry>) map.keySet()) {
                if (keyItem != null) {
                    notifyCancelled(keyItem, (Collection) map.get(keyItem));
                }
            }
        }
    }

    /**
     * Rebuilds the entry as createEntry would with no options (exact size, default sample size)
     * and removes through sImageEntryMatcher rather than plain equality, so what is removed
     * depends on that matcher.
     */
    public void evict(String path) {
        if (!TextUtils.isEmpty(path)) {
            ImageEntry entry = createEntry(path, null);
            this.imageCache.remove(entry, sImageEntryMatcher);
        }
    }

    /**
     * Cancels first so waiting listeners are told before the memory cache is emptied.
     */
    public void clearAll() {
        this.cancelAll();
        this.imageCache.clear();
    }

    /**
     * Every non-null throwable is logged, but only an OutOfMemoryError clears the memory cache and
     * returns true; null or any other throwable gives false.
     */
    public boolean handleException(Throwable throwable) {
        boolean value = false;
        if (throwable != null) {
            QZLog.e("QZLog", "ImageCacheService, handle exception, thread=" + Thread.currentThread().getId(), throwable);
            if (throwable instanceof OutOfMemoryError) {
                this.imageCache.clear();
                System.gc();
                System.gc();
                value = true;
            }
        }
        return value;
    }

    /**
     * Calls onDrawable with the entry's path for each non-null listener; null entry or null
     * collection does nothing.
     */
    public void notifyDrawable(ImageEntry entry, Collection<ImageCacheListener> listeners, Drawable drawable) {
        if ((entry != null) && (listeners != null)) {
            String path = entry.path;
            for (ImageCacheListener listener : listeners) {
                if (listener != null) {
                    listener.onDrawable(path, drawable);
                }
            }
        }
    }

    private void notifyDrawable(ImageEntry entry, ImageCacheListener listener, Drawable drawable) {
        if ((entry != null) && (listener != null)) {
            listener.onDrawable(entry.path, drawable);
        }
    }

    /**
     * Same pattern as notifyDrawable, passing the throwable to onError.
     */
    public void notifyError(ImageEntry entry, Collection<ImageCacheListener> listeners, Throwable throwable) {
        if ((entry != null) && (listeners != null)) {
            String path = entry.path;
            for (ImageCacheListener listener : listeners) {
                if (listener != null) {
                    listener.onError(path, throwable);
                }
            }
        }
    }

    private void notifyError(ImageEntry entry, ImageCacheListener listener, Throwable throwable) {
        if ((entry != null) && (listener != null)) {
            listener.onError(entry.path, throwable);
        }
    }

    private void notifyCancelled(ImageEntry entry, Collection<ImageCacheListener> listeners) {
        if ((entry != null) && (listeners != null)) {
            String path = entry.path;
            for (ImageCacheListener listener : listeners) {
                if (listener != null) {
                    listener.onCancelled(path);
                }
            }
        }
    }

    /**
     * Returns true only when this listener is the first for the entry, telling the caller a load
     * must be started. A null listener adds nothing and returns false.
     */
    public boolean addListener(ImageEntry entry, ImageCacheListener listener) {
        boolean value = false;
        if (listener != null) {
            synchronized (listeners) {
                int count = listeners.count(entry);
                listeners.put(entry, listener);
                if (count == 0) {
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Clears removed first, then adds the listener only if the map really held it. Returns true
     * only when this call took the entry from some listeners to none.
     */
    private boolean removeListener(ImageEntry imageEntry, ImageCacheListener listener, Collection<ImageCacheListener> removed) {
        boolean value = false;
        if (listener != null) {
            synchronized (listeners) {
                int count = listeners.count(imageEntry);
                if (removed != null) {
                    removed.clear();
                }
                if (listeners.remove(imageEntry, listener) && (removed != null)) {
                    removed.add(listener);
                }
                if ((count > 0) && (listeners.count(imageEntry) == 0)) {
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Takes every listener for the entry at once. If a collection is given it is cleared, filled
     * and returned even when empty. Otherwise the map's own result is returned, which may be null.
     */
    public final Collection<ImageCacheListener> removeListeners(ImageEntry entry, Collection<ImageCacheListener> listenerCollection) {
        Collection<ImageCacheListener> listeners = null;
        synchronized (this.listeners) {
            listeners = (Collection<ImageCacheListener>) this.listeners.remove(entry);
        }
        if (listenerCollection != null) {
            listenerCollection.clear();
            if (listeners != null) {
                listenerCollection.addAll(listeners);
            }
        }
        return listenerCollection == null ? listeners : listenerCollection;
    }

    /**
     * 从MultiHashMap中取出所有的request和对应的listeners。<br/>
     * 会清空MultiHashMap
     */
    private MultiHashMap drainListeners(MultiHashMap multiHashMap) {
        // With a null argument and no listeners this returns null; otherwise the given map is
        // cleared and reused or a new one is made.
        synchronized (this.listeners) {
            if (multiHashMap != null) {
                multiHashMap.clear();
            }
            if (!this.listeners.isEmpty()) {
                if (multiHashMap == null) {
                    multiHashMap = new MultiHashMap();
                }
                multiHashMap.putAll(this.listeners);
                this.listeners.clear();
            }
            return multiHashMap;
        }
    }

    /**
     * Picks a power-of-two sample size. Example: a 4000x3000 image requested at 400x300 gives a
     * ratio of 10 on both axes, so scale is 10 and the first power of two at or above it is 16. 16
     * / 10 = 1.6 exceeds 1.2 and 4000 * 3000 / (16 * 16) * 2 = 93750 is under 2 MB, so it steps
     * back to 8. The result is 8 if 4000 * 3000 / (8 * 8) * 2 = 375000 fits the cache capacity.
     */
    private int computeSampleSize(String path, Options options) {
        int maxInvalid = -1;
        // A missing or non-positive width or height is treated as unbounded (Integer.MAX_VALUE),
        // so with no options the scale stays 1.
        int requestWidth = options == null ? maxInvalid : options.width;
        int requestHeight = options == null ? maxInvalid : options.height;
        boolean exactSize = options == null ? false : options.keepRatio;
        int requestW = requestWidth > 0 ? requestWidth : Integer.MAX_VALUE;
        int requestH = requestHeight > 0 ? requestHeight : Integer.MAX_VALUE;
        int fitSize;
        BitmapFactory.Options ops = decodeBounds(path);
        // When bounds cannot be decoded the sample size falls back to 1.
        if (ops == null) {
            fitSize = 1;
        } else {
            int bitmapWidth = ops.outWidth;
            int bitmapHeight = ops.outHeight;
            float scale = 1;
            if ((requestW >= bitmapWidth) && (requestH >= bitmapHeight)) {
                scale = 1;
            } else {
                float tmp;
                // Compares aspect ratios by cross-multiplying in long to avoid int overflow. For a
                // 1000x1000 bitmap requested at 400x100, 400 * 1000 > 100 * 1000, so scale = 2.5
                // and tmp = 10; scale always starts as the smaller of the two axis ratios.
                if ((long) requestW * bitmapHeight > (long) requestH * bitmapWidth) {
                    scale = (float) bitmapWidth / requestW;
                    tmp = (float) bitmapHeight / requestH;
                } else {
                    scale = (float) bitmapHeight / requestH;
                    tmp = (float) bitmapWidth / requestW;
                }
                // keepRatio keeps that smaller ratio; otherwise the geometric mean is used,
                // sqrt(2.5 * 10) = 5 in the example above.
                if (!exactSize) {
                    scale = (float) Math.sqrt(scale * tmp);
                }
                if (scale < 1) {
                    scale = 1;
                }
            }
            int sampleSize = 0;
            // Finds the smallest power of two at or above scale: a scale of 5 gives sampleSize 3,
            // that is 8.
            while ((1 << sampleSize) < scale) {
                sampleSize++;
            }
            if ((sampleSize > 0) && (((1 << sampleSize) / scale) > PREFER_QUALITY_LOWER_SCALE_RATIO)) {
                if (fitsInMemory(bitmapWidth, bitmapHeight, 1 << sampleSize, PREFER_QUALITY_UPPER_SIZE)) {
                    sampleSize--; //try to find a better sample while the cost was in control
                }
            }
            //increase sample size until the image fits in memory
            do {
                // Starts from the current exponent and raises it until the estimate fits both 10
                // MB and the memory cache capacity.
                if (fitsInMemory(bitmapWidth, bitmapHeight, 1 << sampleSize, IMAGE_UPPER_SIZE)) {
                    break;
                }
                sampleSize++;
            } while (true);
            fitSize = 1 << sampleSize;
        }
        return fitSize;
    }

    /**
     * Returns true whenever capacity is 0 or less. The estimate is (int)(width * height / scale^2) *
     * 2, with scale floored at 1, as a sample size of scale divides both sides by it.
     */
    private boolean fitsInMemory(int width, int height, float scale, int capacity) {
        boolean check = capacity > 0 ? (int) (width * height / (scale < 1 ? 1 : scale * scale)) * DEFAULT_BYTES_PER_PIXEL <= Math.min(this.imageCache.getCapacity(), capacity)
                : true;
        return check;
    }

    /**
     * Just to key!
     */
    private static ImageKey generateEntry(String path, Options options) {
        return new ImageKey(path, options);
    }

    /**
     * Options with exactSize false are honoured only for videos and GIFs; every other path, and
     * null options, get an exact entry. Videos keep sample size 1.
     */
    public final ImageEntry createEntry(String path, Options options) {
        boolean exactSize = options == null ? true : options.exactSize;
        if (!exactSize) {
            exactSize = !ImageCacheService.supportMoreThanCover(path);
        }
        int sampleSize = 1;
        if (ImageCacheService.supportSampleSize(path)) {
            sampleSize = computeSampleSize(path, options);
        }
        ImageEntry imageEntry = new ImageEntry(path, sampleSize, exactSize);
        // Records the requested width and height, which createDrawable uses for scaled entries;
        // they are not part of the entry key.
        imageEntry.setOptions(options);
        return imageEntry;
    }

    /**
     * Videos are checked first, so a video never gets a GIF request. A GIF with an exact entry is
     * decoded by BitmapRequest, and bitmap and GIF requests use RGB_565.
     */
    public ImageRequest createRequest(ImageEntry entry) {
        ImageRequest imageRequest = null;
        if (isVideo(entry.path)) {
            imageRequest = new VideoThumbnailRequest(this.context, entry, this.callback);
        } else if (!entry.exactSize && isGif(entry.path)) {
            imageRequest = new GifRequest(entry, this.callback, DEFAULT_DECODE_CONFIG);
        } else {
            imageRequest = new BitmapRequest(entry, this.callback, DEFAULT_DECODE_CONFIG);
        }
        return imageRequest;
    }

    /**
     * Returns null for an invalid image, an Image type other than BitmapImage or GifImage, or a
     * GIF with no frames added.
     */
    public static Drawable createDrawable(ImageEntry entry, Image image) {
        Drawable drawableValue = null;
        if (ImageCacheService.isImageValid(image)) {
            if (image instanceof BitmapImage) {
                BitmapImage bitmapImage = (BitmapImage) image;
                int width = entry.requestWidth;
                int height = entry.requestHeight;
                // An unsampled bitmap gets -1 for both sizes, so the requested size is passed on
                // only when the bitmap was sampled down.
                if (entry.sampleSize <= 1) {
                    height = -1;
                    width = -1;
                }
                drawableValue = new ImageDrawable(bitmapImage.getBitmap(), width, height);

            } else if (image instanceof GifImage) {
                List<Frame> frames = ((GifImage) image).getFrames();
                if ((frames != null) && (frames.size() > 0)) {
                    GifDrawable gifDrawable = new GifDrawable();
                    for (Frame frame : frames) {
                        // Null frames are skipped, and a drawable left with no frames gives null.
                        if (frame != null) {
                            gifDrawable.addFrame(frame.bitmap, frame.delay);
                        }
                    }
                    drawableValue = gifDrawable.getNumberOfFrames() > 0 ? gifDrawable : null;
                }
            }
        }
        return drawableValue;
    }

    /**
     * Videos don't support sampleSize.
     */
    private static boolean supportSampleSize(String path) {
        return !ImageCacheService.isVideo(path);
    }

    /**
     * True for videos and gifs.
     */
    private static boolean supportMoreThanCover(String path) {
        return ImageCacheService.isVideo(path) || isGif(path);
    }

    /**
     * Reads the MIME type from the cached bounds and compares it to image/gif ignoring case; a
     * path whose bounds fail is not a GIF.
     */
    private static boolean isGif(String path) {
        boolean value = false;
        BitmapFactory.Options options = decodeBounds(path);
        if (options != null) {
            value = MIME_TYPE_GIF.equalsIgnoreCase(options.outMimeType);
        }
        return value;
    }

    /**
     * Decides from MediaFile's type for the path; no known type means not a video.
     */
    private static boolean isVideo(String path) {
        boolean value = false;
        MediaFileType mediaFileType = MediaFile.getFileType(path);
        if (mediaFileType != null) {
            value = MediaFile.isVideoFileType(mediaFileType.code);
        }
        return value;
    }

    /**
     * This is just static cache.<br/>
     */
    private static BitmapFactory.Options decodeBounds(String path) {
        // Returns the shared cached Options object itself, so callers must not modify it. Only
        // successful decodes are cached, so a failing path is decoded again on every call and
        // yields null.
        DecodeKey decodeKey = new DecodeKey(path);
        BitmapFactory.Options options = (BitmapFactory.Options) sDecodedOptions.get(decodeKey);
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = DEFAULT_DECODE_CONFIG;
            try {
                DecodeUtils.decodeBounds(ThreadPool.JOB_CONTEXT_STUB, path, options);
                sDecodedOptions.put(decodeKey, options);
            } catch (Throwable e) {
                e.printStackTrace();
                options = null;
            }
        }
        return options;
    }

    public static boolean isImageValid(Image image) {
        return (image != null) && !image.isEmpty();
    }

    /**
     * False for an empty path, a missing path, or a directory.
     */
    public static boolean isFileValid(String path) {
        boolean value = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                value = true;
            }
        }
        return value;
    }

    /**
     * memory to disk cache
     */
    private synchronized void initBlobCache(Context context) {
        // Synchronized so concurrent callers create at most one blob cache; it may stay null, and
        // the load and save paths retry creation each time.
        if (this.blobCache == null) {
            this.blobCache = CacheManager.getBlobCache(context, BLOB_CACHE_FILE, BLOB_CACHE_MAX_ENTRIES, BLOB_CACHE_MAX_BYTES, BLOB_CACHE_VERSION);
        }
    }

    /**
     * @return ok or not
     */
    private boolean loadFromBlobCache(ImageEntry entry, BytesBuffer bytesBuffer) {
        // Records are stored as key bytes followed by data and found by a 64-bit hash of the key.
        // Because different keys can share a hash, the stored prefix is compared with the full key
        // before use. On success bytesBuffer points past the key: a 40-byte key in a 1040-byte
        // record gives offset 40 and length 1000. Any miss, mismatch or IOException returns false.
        boolean ok = false;
        if (entry != null) {
            if (this.blobCache == null) {
                this.initBlobCache(context);
                if (this.blobCache == null) {
                    return ok;
                }
            }
            byte[] keyBuffer = entry.getKeyBytes();
            long crc64 = QZoneIconUtil.crc64Long(keyBuffer);
            try {
                LookupRequest request = new LookupRequest();
                request.crc64 = crc64;
                request.buffer = bytesBuffer.bytes;
                synchronized (this.cacheLock) {
                    if (!this.blobCache.lookup(request)) {
                        return ok;
                    }
                }
                // request.buffer is read back after lookup and becomes bytesBuffer.bytes, so the
                // cache may have supplied a different array than the one passed in.
                if (isSameKey(keyBuffer, request.buffer)) {
                    bytesBuffer.bytes = request.buffer;
                    bytesBuffer.offset = keyBuffer.length;
                    bytesBuffer.length = request.totalLength - keyBuffer.length;
                    ok = true;
                }
            } catch (IOException e) {

            }
        }
        return ok;
    }

    /**
     * Writes key bytes then data into one array, the layout loadFromBlobCache expects. Store
     * errors are dropped without a report.
     */
    private void saveToBlobCache(ImageEntry entry, byte[] buffer) {
        if ((entry != null) && (buffer != null)) {
            if (this.blobCache == null) {
                this.initBlobCache(context);
                if (this.blobCache == null) {
                    return;
                }
            }
            byte[] keyBuffer = entry.getKeyBytes();
            long crc64 = QZoneIconUtil.crc64Long(keyBuffer);
            ByteBuffer bytesBuffer = ByteBuffer.allocate(keyBuffer.length + buffer.length);
            bytesBuffer.put(keyBuffer);
            bytesBuffer.put(buffer);
            synchronized (this.cacheLock) {
                try {
                    blobCache.store(crc64, bytesBuffer.array());
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Prefix match: true when the second array is at least as long as the first and starts with
     * the same bytes.
     */
    private static boolean isSameKey(byte[] keyBuffer1, byte[] keyBuffer2) {
        boolean value = false;
        int length = keyBuffer1.length;
        if (keyBuffer2.length >= length) {
            for (int i = 0; i < length; ++i) {
                if (keyBuffer1[i] != keyBuffer2[i]) {
                    return value;
                }
            }
            return true;
        }
        return value;
    }

    /**
     * The first call's application context builds the instance; contexts passed later are ignored.
     */
    public static ImageCacheService getInstance(Context context) {
        synchronized (ImageCacheService.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new ImageCacheService(context);
            return sInstance;
        }
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static ImageCacheService getInstance() {
        return sInstance;
    }

}
