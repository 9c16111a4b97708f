package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * A drawable that shows the image of a URL: file, http(s), or a scheme registered in
 * URLDrawableParams / ImageLoaderConfig. It shows the loading drawable until the image is loaded in
 * the background (when first drawn, or on startDownload), then the image, or the failed drawable.
 * Decoded images stay in the memory cache and downloaded bytes in the disk cache, both keyed by URL.
 */
public class URLDrawable extends ProxyDrawable {
    private static final String TAG = "URLDrawable_";
    public static boolean DEBUG;
    static boolean sLogEnabled;
    public static final int LOADING = 0;
    public static final int SUCCESSED = 1;
    public static final int FAILED = 2;
    public static final int CANCELED = 3;
    private static final int POOL_QUEUE_SIZE = 128;

    static URLDrawableParams sParams;
    static DiskLruCache sDiskCache;
    private static ThreadPoolExecutor sExecutor;
    private static final LinkedBlockingDeque<Runnable> sQueue = new LinkedBlockingDeque<Runnable>(POOL_QUEUE_SIZE);
    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());

    private final URL mUrl;
    private final URLDrawableOptions mOptions;
    private final ArrayList<Header> mHeaders = new ArrayList<Header>();
    private volatile int mStatus = LOADING;
    private boolean mAutoDownload = true;
    private boolean mUseAnimation;
    private int mTargetDensity;
    private LoadTask mTask;
    private URLDrawableListener2 mListener;
    private WeakReference<URLImageView> mView;
    private Object mTag;
    private Drawable mProgressDrawable;

    /** The options of one drawable; obtain() gives the defaults. */
    public static class URLDrawableOptions {
        public int mRequestWidth;
        public int mRequestHeight;
        public Drawable mLoadingDrawable;
        public Drawable mFailedDrawable;
        public boolean mUseMemoryCache = true;
        public boolean mPlayGifImage = sParams == null || sParams.mUseGifAnimation;
        public boolean mUseAutoScaleParams = true;
        public float mCornerRadius;

        public static URLDrawableOptions obtain() {
            return new URLDrawableOptions();
        }
    }

    /** Told how the loading of a drawable goes; called on the main thread. */
    public interface URLDrawableListener2 {
        void onFileDownloaded(URLDrawable drawable);

        void onLoadSuccessed(URLDrawable drawable);

        void onLoadFialed(URLDrawable drawable, Throwable throwable);

        void onLoadCanceled(URLDrawable drawable);

        void onLoadProgressed(URLDrawable drawable, int progress);
    }

    static {
        UrlHandlerFactory.install();
    }

    /** Sets the loader up; the app calls it once at start. */
    public static synchronized void init(URLDrawableParams params) {
        sParams = params;
        if (params.mMemoryCache == null) {
            params.mMemoryCache = new MemoryCache(4 * 1024 * 1024);
        }
        File dir = params.mDiskCachePath != null ? params.mDiskCachePath : new File(params.mContext.getCacheDir(), "diskcache");
        try {
            sDiskCache = DiskLruCache.open(dir, 1, params.mDiskCacheSize);
        } catch (IOException e) {
            Log.e(TAG, "disk cache unavailable: " + dir, e);
            sDiskCache = null;
        }
        if (sExecutor == null) {
            int threads = params.mTaskType == 0 ? 4 : 1;
            sExecutor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, sQueue);
            sExecutor.prestartAllCoreThreads();
        }
    }

    /** The file where the disk cache keeps (or will keep) the image downloaded from url; null without a cache. */
    public static File getDiskCacheFile(String url) {
        DiskLruCache cache = sDiskCache;
        return cache == null ? null : new File(cache.getDirectory(), Utils.Crc64String(url) + ".0");
    }

    public static int getPoolWorkQueueSize() {
        return sQueue.size();
    }

    public static int getPoolWorkQueueMaxSize() {
        return POOL_QUEUE_SIZE;
    }

    public static URLDrawable getDrawable(URL url, URLDrawableOptions options) {
        return new URLDrawable(url, options == null ? URLDrawableOptions.obtain() : options);
    }

    public static URLDrawable getDrawable(String url, URLDrawableOptions options) {
        return getDrawable(toURL(url), options);
    }

    public static URLDrawable getDrawable(URL url) {
        return getDrawable(url, URLDrawableOptions.obtain());
    }

    public static URLDrawable getDrawable(String url) {
        return getDrawable(toURL(url));
    }

    public static URLDrawable getDrawable(URL url, boolean useMemoryCache) {
        return getDrawable(url, 0, 0, null, null, useMemoryCache);
    }

    public static URLDrawable getDrawable(String url, int reqWidth, int reqHeight) {
        return getDrawable(toURL(url), reqWidth, reqHeight, null, null, true);
    }

    public static URLDrawable getDrawable(URL url, int reqWidth, int reqHeight, boolean useMemoryCache) {
        return getDrawable(url, reqWidth, reqHeight, null, null, useMemoryCache);
    }

    public static URLDrawable getDrawable(URL url, Drawable loading, Drawable failed) {
        return getDrawable(url, 0, 0, loading, failed, true);
    }

    public static URLDrawable getDrawable(String url, Drawable loading, Drawable failed) {
        return getDrawable(toURL(url), loading, failed);
    }

    public static URLDrawable getDrawable(URL url, Drawable loading, Drawable failed, boolean useMemoryCache) {
        return getDrawable(url, 0, 0, loading, failed, useMemoryCache);
    }

    public static URLDrawable getDrawable(URL url, int reqWidth, int reqHeight, Drawable loading, Drawable failed) {
        return getDrawable(url, reqWidth, reqHeight, loading, failed, true);
    }

    public static URLDrawable getDrawable(URL url, int reqWidth, int reqHeight, Drawable loading, Drawable failed, boolean useMemoryCache) {
        return getDrawable(url, reqWidth, reqHeight, loading, failed, useMemoryCache, 0f);
    }

    /** cornerRadius above 0 rounds the corners of a loaded bitmap by that many pixels. */
    public static URLDrawable getDrawable(URL url, int reqWidth, int reqHeight, Drawable loading, Drawable failed,
            boolean useMemoryCache, float cornerRadius) {
        URLDrawableOptions o = URLDrawableOptions.obtain();
        o.mRequestWidth = reqWidth;
        o.mRequestHeight = reqHeight;
        o.mLoadingDrawable = loading;
        o.mFailedDrawable = failed;
        o.mUseMemoryCache = useMemoryCache;
        o.mCornerRadius = cornerRadius;
        return getDrawable(url, o);
    }

    private static URL toURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private URLDrawable(URL url, URLDrawableOptions options) {
        super(null);
        mUrl = url;
        mOptions = options;
        mUseAnimation = options.mPlayGifImage;
        Object image = options.mUseMemoryCache && sParams != null ? sParams.mMemoryCache.get(memoryKey()) : null;
        if (image != null) {
            mStatus = SUCCESSED;
            setCurrDrawable(toDrawable(image));
        } else {
            setCurrDrawable(defaultDrawable(options.mLoadingDrawable, true));
        }
    }

    private Drawable defaultDrawable(Drawable given, boolean loading) {
        if (given != null) {
            return given;
        }
        if (sParams != null) {
            int id = loading ? sParams.mLoadingResId : sParams.mFailedResId;
            try {
                if (id != 0) {
                    return sParams.mContext.getResources().getDrawable(id);
                }
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "no drawable " + id);
            }
        }
        return new ColorDrawable(0);
    }

    private String memoryKey() {
        return mUrl + "#" + mOptions.mRequestWidth + "x" + mOptions.mRequestHeight + "r" + mOptions.mCornerRadius;
    }

    private String diskKey() {
        return Utils.Crc64String(mUrl.toString());
    }

    public URL getURL() {
        return mUrl;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /** A header for the protocol downloader or http request of this drawable. */
    public void addHeader(String name, String value) {
        mHeaders.add(new BasicHeader(name, value));
    }

    /** Whether drawing the drawable starts its loading (on by default). */
    public void setAutoDownload(boolean autoDownload) {
        mAutoDownload = autoDownload;
    }

    public void setURLDrawableListener(URLDrawableListener2 listener) {
        mListener = listener;
    }

    void setImageView(URLImageView view) {
        mView = view == null ? null : new WeakReference<URLImageView>(view);
    }

    /** Starts or stops the animation of a GIF. */
    public void setUseAnimation(boolean use) {
        mUseAnimation = use;
        if (mCurrDrawable instanceof GifDrawable) {
            ((GifDrawable) mCurrDrawable).setAnimating(use);
        }
    }

    public void setTargetDensity(int density) {
        mTargetDensity = density;
        applyDensity(mCurrDrawable);
        invalidateSelf();
    }

    private void applyDensity(Drawable d) {
        if (mTargetDensity <= 0) {
            return;
        }
        if (d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).setTargetDensity(mTargetDensity);
        } else if (d instanceof GifDrawable) {
            ((GifDrawable) d).setTargetDensity(mTargetDensity);
        } else if (d instanceof SliceBitmapDrawable) {
            ((SliceBitmapDrawable) d).setTargetDensity(mTargetDensity);
        }
    }

    /** A drawable drawn centred over the image while it loads; its level follows the progress. */
    public void setProgressDrawable(Drawable progress) {
        mProgressDrawable = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStatus == LOADING && mAutoDownload && mTask == null) {
            startDownload();
        }
        super.draw(canvas);
        Drawable p = mProgressDrawable;
        if (p != null && mStatus == LOADING) {
            int w = p.getIntrinsicWidth(), h = p.getIntrinsicHeight();
            android.graphics.Rect b = getBounds();
            p.setBounds(b.centerX() - w / 2, b.centerY() - h / 2, b.centerX() + w - w / 2, b.centerY() + h - h / 2);
            p.draw(canvas);
        }
    }

    /** Loads the image in the background unless it is loaded or loading; a failed load is retried. */
    public void startDownload() {
        startDownload(false);
    }

    /** highPriority puts the load in front of the ones waiting. */
    public synchronized void startDownload(boolean highPriority) {
        if (mTask != null || mStatus == SUCCESSED) {
            return;
        }
        if (sExecutor == null) {
            Log.e(TAG, "URLDrawable.init was not called, cannot load " + mUrl);
            return;
        }
        if (mStatus != LOADING) {
            mStatus = LOADING;
            setCurrDrawable(defaultDrawable(mOptions.mLoadingDrawable, true));
        }
        mTask = new LoadTask();
        boolean queued = highPriority && sExecutor.getPoolSize() > 0 && sQueue.offerFirst(mTask);
        if (!queued) {
            try {
                sExecutor.execute(mTask);
            } catch (RejectedExecutionException e) {
                mTask.deliver(null, null, true);
            }
        }
    }

    /** Loads the image on the calling thread, e.g. when hasDiskCache() says it is at hand. */
    public void downloadImediatly() {
        LoadTask task;
        synchronized (this) {
            if (mStatus == SUCCESSED || sParams == null) {
                return;
            }
            task = new LoadTask();
            mTask = task;
        }
        task.run();
    }

    /** Whether the image is on disk already: a local file or a finished download. */
    public boolean hasDiskCache() {
        if ("file".equals(mUrl.getProtocol())) {
            return new File(mUrl.getPath()).exists();
        }
        return sDiskCache != null && sDiskCache.contains(diskKey());
    }

    /** The local file of the image, or null while it is not downloaded. */
    public File getFileInLocal() {
        if ("file".equals(mUrl.getProtocol())) {
            File f = new File(mUrl.getPath());
            return f.exists() ? f : null;
        }
        try {
            return sDiskCache == null ? null : sDiskCache.getFile(diskKey());
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the image file to the path and returns the path. */
    public String saveTo(String path) throws IOException {
        File src = getFileInLocal();
        if (src == null) {
            throw new FileNotFoundException("image not loaded yet: " + mUrl);
        }
        File dst = new File(path);
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Utils.copyFile(src, dst);
        return path;
    }

    private Drawable toDrawable(Object image) {
        Resources res = sParams.mContext.getResources();
        Drawable d;
        if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            BitmapDrawable bd = new BitmapDrawable(res, bitmap);
            if (!sParams.mAutoScaleByDensity || !mOptions.mUseAutoScaleParams) {
                bd.setTargetDensity(bitmap.getDensity());
            }
            d = bd;
        } else if (image instanceof GifImage) {
            GifDrawable gd = new GifDrawable((GifImage) image, res);
            gd.setAnimating(mUseAnimation);
            d = gd;
        } else if (image instanceof TiledBitmap) {
            d = new SliceBitmapDrawable(res, (TiledBitmap) image);
        } else {
            d = (Drawable) image;
        }
        applyDensity(d);
        return d;
    }

    private Object decode(File file) throws IOException {
        if (GifDrawable.isGifFile(file)) {
            return new GifImage(new RandomAccessFile(file, "r"), 1, true);
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        int sample = 1;
        int w = mOptions.mRequestWidth, h = mOptions.mRequestHeight;
        if (w > 0 && h > 0) {
            while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        o.inPreferredConfig = sParams.mConfig;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        if (mOptions.mCornerRadius > 0) {
            bitmap = roundCorners(bitmap, mOptions.mCornerRadius);
        }
        return SliceBitmapDrawable.needSlice(bitmap) ? SliceBitmapDrawable.slice(bitmap) : bitmap;
    }

    private static Bitmap roundCorners(Bitmap src, float radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        out.setDensity(src.getDensity());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }

    /** Reads an http(s) URL into the stream, with the drawable's headers. */
    private void httpDownload(OutputStream out, URLDrawableHandler handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            for (Header header : mHeaders) {
                conn.addRequestProperty(header.getName(), header.getValue());
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                handler.onFileDownloadFailed(code);
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            InputStream in = conn.getInputStream();
            try {
                Utils.copy(in, out, conn.getContentLength(), handler);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The bytes of a remote URL, through the disk cache: its cached file or a fresh download. */
    private File downloadToDiskCache(URLDrawableHandler handler) throws Exception {
        ProtocolDownloader downloader = sParams.mDownloaders.get(mUrl.getProtocol());
        boolean http = mUrl.getProtocol().startsWith("http");
        if (downloader == null && !http) {
            throw new IOException("no loader for the scheme of " + mUrl);
        }
        if (sDiskCache == null) {
            throw new IOException("no disk cache for " + mUrl);
        }
        String key = diskKey();
        File cached = sDiskCache.getFile(key);
        if (cached != null) {
            return cached;
        }
        Editor editor = sDiskCache.edit(key);
        if (editor == null) {
            throw new InterruptedException("interrupted waiting for " + mUrl);
        }
        boolean success = false;
        try {
            cached = sDiskCache.contains(key) ? sDiskCache.getFile(key) : null;
            if (cached != null) {
                return cached;
            }
            File dirty = editor.entry.getDirtyFile(0);
            File own;
            OutputStream out = new FileOutputStream(dirty);
            try {
                handler.onFileDownloadStarted();
                if (downloader != null) {
                    own = downloader.downloadImage(out, new DownloadParams(mUrl, mHeaders.toArray(new Header[0]),
                            mOptions.mRequestWidth, mOptions.mRequestHeight), handler);
                } else {
                    httpDownload(out, handler);
                    own = null;
                }
            } finally {
                out.close();
            }
            if (own != null) {
                return own;
            }
            if (dirty.length() == 0) {
                throw new IOException("nothing downloaded for " + mUrl);
            }
            success = true;
        } finally {
            editor.commit(success);
        }
        handler.onFileDownloadSucceed(sDiskCache.size());
        return sDiskCache.getFile(key);
    }

    /** Loads and decodes the image of the URL: a Bitmap, TiledBitmap, GifImage or Drawable. */
    private Object loadImage(URLDrawableHandler handler) throws Exception {
        String protocol = mUrl.getProtocol();
        if (sParams.mFetchers.containsKey(protocol)) {
            UrlFetcher fetcher = sParams.mFetchers.get(protocol);
            if (fetcher == null) {
                fetcher = UrlHandlerFactory.getHandler(mUrl);
            }
            Object image = fetcher == null ? null : fetcher.fetch(mUrl, handler);
            if (image == null) {
                throw new IOException("no image for " + mUrl);
            }
            return image;
        }
        File file = "file".equals(protocol) ? new File(mUrl.getPath()) : downloadToDiskCache(handler);
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(mUrl));
        }
        if (!"file".equals(protocol)) {
            sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFileDownloaded(URLDrawable.this);
                    }
                }
            });
        }
        return decode(file);
    }

    private void onLoaded(Object image) {
        mStatus = SUCCESSED;
        if (mOptions.mUseMemoryCache) {
            sParams.mMemoryCache.put(memoryKey(), image);
        }
        Drawable d = toDrawable(image);
        if (sParams.mFadeInImage && !(d instanceof GifDrawable) && mCurrDrawable != null) {
            TransitionDrawable fade = new TransitionDrawable(new Drawable[] {mCurrDrawable, d});
            fade.setCrossFadeEnabled(true);
            setCurrDrawable(fade);
            fade.startTransition(300);
        } else {
            setCurrDrawable(d);
        }
        if (mListener != null) {
            mListener.onLoadSuccessed(this);
        }
        URLImageView view = mView == null ? null : mView.get();
        if (view != null) {
            view.onLoadSuccessed(this);
        }
    }

    private void onFailed(Throwable error, boolean canceled) {
        mStatus = canceled ? CANCELED : FAILED;
        if (DEBUG || sLogEnabled) {
            Log.w(TAG, "load failed: " + mUrl, error);
        }
        if (!canceled) {
            setCurrDrawable(defaultDrawable(mOptions.mFailedDrawable, false));
        }
        if (mListener != null) {
            if (canceled) {
                mListener.onLoadCanceled(this);
            } else {
                mListener.onLoadFialed(this, error);
            }
        }
        URLImageView view = mView == null ? null : mView.get();
        if (view != null) {
            view.onLoadFailed(this, error, canceled);
        }
    }

    /** One load of this drawable; reports its progress and result on the main thread. */
    private class LoadTask implements Runnable, URLDrawableHandler {
        @Override
        public void run() {
            Object image = null;
            Throwable error = null;
            try {
                image = loadImage(this);
            } catch (Throwable t) {
                error = t;
            }
            deliver(image, error, false);
        }

        void deliver(final Object image, final Throwable error, final boolean canceled) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    synchronized (URLDrawable.this) {
                        if (mTask != LoadTask.this) {
                            return;
                        }
                        mTask = null;
                    }
                    if (image != null) {
                        onLoaded(image);
                    } else {
                        onFailed(error, canceled);
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                sUIHandler.post(r);
            }
        }

        @Override
        public void publishProgress(final int progress) {
            sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDrawable != null) {
                        mProgressDrawable.setLevel(progress);
                        invalidateSelf();
                    }
                    if (mListener != null) {
                        mListener.onLoadProgressed(URLDrawable.this, progress);
                    }
                    URLImageView view = mView == null ? null : mView.get();
                    if (view != null) {
                        view.onLoadProgressed(URLDrawable.this, progress);
                    }
                }
            });
        }

        @Override
        public void onFileDownloadStarted() {
            publishProgress(0);
        }

        @Override
        public void onFileDownloadSucceed(long size) {
            publishProgress(10000);
        }

        @Override
        public void onFileDownloadFailed(int errorCode) {
            if (DEBUG) {
                Log.d(TAG, "download failed " + errorCode + ": " + mUrl);
            }
        }
    }
}
