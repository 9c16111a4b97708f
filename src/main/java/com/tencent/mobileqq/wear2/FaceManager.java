/*
 * Loads contact faces into ImageViews and keeps two caches keyed by token plus "_" plus uinType,
 * for example "10001_0". loadFace shows a placeholder, then either draws a cached bitmap or
 * records the view in faceCache and sends a GetFaceRequest. FaceResponseListener posts shape-3
 * replies to onFaceResponse on the main thread. It stores shape-1 replies in bitmapCache, which
 * getHeadBitmap reads, and passes them to the optional FaceCallback. Entries and views are tied
 * together by the view tag, so a recycled view only receives the face it last asked for.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.GetFaceRequest;
import com.tencent.qqwearservice.protocols.GetFaceResponse;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.Map;

public class FaceManager extends BaseManager {
    /**
     * Main-looper handler that FaceResponseListener posts to, because views may only be changed on
     * the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Package-visible so FaceFailureTask can evict entries. It holds at most 100 keys, since
     * LruCache counts each entry as one by default.
     */
    LruCache<String, CachedFaceInfo> faceCache;
    /**
     * Head bitmaps from shape-1 replies, also capped at 100 entries.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private RequestListener listener;
    /**
     * Null until setFaceCallback is called. FaceResponseListener checks for null before calling
     * it.
     */
    FaceCallback faceCallback;

    public FaceManager(WearProtocolManager mgr) {
        super(mgr);
        this.faceCache = new LruCache(100);
        this.bitmapCache = new LruCache(100);
        this.listener = new FaceResponseListener(this);
        this.faceCallback = null;
        this.simpleName = "FaceManager";
    }

    /**
     * Clears the tag under key -1 and shows a fixed placeholder drawable, so a reused view shows
     * nothing stale while its new face loads. uinType is not used.
     */
    private void resetView(final ImageView view, int unused) {
        view.setTag(-1, "");
        int resId = R.drawable.h001;
        view.setImageResource(resId);
    }

    void onFaceResponse(GetFaceResponse response) {
        // Reads a snapshot copy, so these lookups do not change LRU order.
        Map map = this.faceCache.snapshot();
        if (map.containsKey(response.uin + "_" + response.uinType)) {
            LogHelper.debug("spooner", Log.INFO, "cacheFaceAndUpdatesView -----cache包含" + response.uin + "_" + response.uinType);
            CachedFaceInfo cachedFaceInfo = (CachedFaceInfo) map.get(response.uin + "_" + response.uinType);
            // The bitmap is stored even when no view will show it, so the next loadFace for this
            // key draws it straight from the cache.
            cachedFaceInfo.bitmap = response.face;
            if (cachedFaceInfo.getTarget() == null) {
                LogHelper.debug(this.simpleName, Log.VERBOSE,
                        "Target view to be GC.  Uin:" + response.uin);
            }
            // Draws only when the view still exists and its tag still names this key. A view
            // rebound to another contact since the request keeps its new face.
            if (cachedFaceInfo.isTargetMatches(response.uin + "_" + response.uinType)) {
                LogHelper.debug("spooner", Log.INFO, "cacheFaceAndUpdatesView -----cache与Target相符" + response.uin + "_" + response.uinType);
                // A null face leaves the placeholder that resetView set.
                if (response.face != null) {
                    cachedFaceInfo.getTarget().setImageBitmap(response.face);

                }
                LogHelper.debug(this.simpleName, Log.VERBOSE, "Face be cached and updates to target view."
                        + " TargetUid:" + cachedFaceInfo.getTargetUid() + " Bitmap:" + cachedFaceInfo.bitmap + " imageId=" + cachedFaceInfo.getTarget().getId());
            } else {
                LogHelper.error("spooner", Log.INFO, "cacheFaceAndUpdatesView -----cache与Target不相符" + response.uin + "_" + response.uinType);
                // the target view may already have been collected here
                LogHelper.debug(this.simpleName, Log.VERBOSE, "Face be cached.  Uin:" + response.uin + " imageId="
                        + (cachedFaceInfo.getTarget() != null ? cachedFaceInfo.getTarget().getId() : -1));
            }
        } else {
            // With no entry, because it was evicted or removed by FaceFailureTask, the face is
            // dropped and nothing is cached.
            LogHelper.error("spooner", Log.INFO, "cacheFaceAndUpdatesView -----cache不包含" + response.uin + "_" + response.uinType);
            LogHelper.debug(this.simpleName, Log.VERBOSE, "Face cache failed.  Uin:" + response.uin);
        }
    }

    /**
     * Returns null when the key is absent. A hit also marks the entry as most recently used.
     */
    public Bitmap getHeadBitmap(String token, int uinType) {
        Bitmap bitmap = bitmapCache.get(token + "_" + uinType);
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }

    @Override
    public RequestListener getListener() {
        return this.listener;
    }

    public void loadFace(ImageView view, String token, int uinType, byte shape) {
        LogHelper.debug("spooner", Log.INFO, "getFace-----" + token + "_" + uinType);
        // Resets first, so the view never shows the previous face, even on a cache hit.
        resetView(view, uinType);
        CachedFaceInfo cachedFaceInfo = (CachedFaceInfo) this.faceCache.get(token + "_" + uinType);
        if (cachedFaceInfo != null) {
            LogHelper.debug("spooner", Log.INFO, "getFace setTarget-----" + token + "_" + uinType);
            // Rebinds the entry to this view, so a reply only updates the view that asked last.
            cachedFaceInfo.setTarget(view, token + "_" + uinType);
            if (cachedFaceInfo.bitmap != null) {
                view.setImageBitmap(cachedFaceInfo.bitmap);
                LogHelper.debug(this.simpleName, Log.VERBOSE, "Face from cache.  TargetUid:" + cachedFaceInfo.getTargetUid() + " Bitmap:" + cachedFaceInfo.bitmap + " imageId=" + view.getId());
            } else {
                // The entry exists but has no bitmap yet, so another request goes out. Each reply
                // that arrives overwrites the entry's bitmap.
                sendFaceRequest(token, uinType, shape);
                LogHelper.debug(this.simpleName, Log.VERBOSE, "Face request already in queue. TargetUid:" + cachedFaceInfo.getTargetUid() + " uinType:" + uinType + " imageId=" + view.getId());
            }
        } else {
            // The entry is put before the request is sent, so onFaceResponse finds it when the
            // reply comes back.
            cachedFaceInfo = new CachedFaceInfo();
            cachedFaceInfo.setTarget(view, token + "_" + uinType);
            this.faceCache.put(token + "_" + uinType, cachedFaceInfo);
            LogHelper.debug("spooner", Log.INFO, "getFace 发送请求-----" + token + "_" + uinType);
            sendFaceRequest(token, uinType, shape);
            LogHelper.debug(this.simpleName, Log.VERBOSE, "Request get face...   TargetUid:" + cachedFaceInfo.getTargetUid() + " uinType:" + uinType + " imageId=" + view.getId());
        }
    }

    /**
     * The background of a chat whose head bitmap is not cached yet: the avatar that the lists
     * hold, else null. The head bitmap is asked for either way and comes to the face callback.
     */
    public Bitmap getDefaultBackground(String token, int uinType) {
        // Shape 1 routes the reply to bitmapCache and faceCallback, not to faceCache. The value
        // returned is whatever faceCache already held.
        sendFaceRequest(token, uinType, (byte) 1);
        CachedFaceInfo cachedFaceInfo = this.faceCache.get(token + "_" + uinType);
        return cachedFaceInfo == null ? null : cachedFaceInfo.bitmap;
    }

    public void setFaceCallback(FaceCallback callback) {
        this.faceCallback = callback;
    }

    /**
     * Only builds the request from the three arguments and hands it to sendRequest. Nothing is
     * cached here.
     */
    public void sendFaceRequest(final String token, int uinType, final byte shape) {
        GetFaceRequest getFaceRequest = new GetFaceRequest();
        getFaceRequest.uin = token;
        getFaceRequest.uinType = uinType;
        getFaceRequest.shape = shape;
        sendRequest(getFaceRequest);
    }

    public void putHeadBitmap(String token, int uinType, Bitmap bitmap) {
        // An existing key is removed before the put, so the new bitmap replaces the old one.
        if (this.bitmapCache.snapshot().containsKey(token + "_" + uinType)) {
            this.bitmapCache.remove(token + "_" + uinType);
        }
        this.bitmapCache.put(token + "_" + uinType, bitmap);
        // Read back only for the log line.
        Bitmap headBitmap = (Bitmap) this.bitmapCache.get(token + "_" + uinType);
        LogHelper.info("spooner", Log.INFO, "FaceManager putHeadBitmap " + token + "_" + uinType + " getHeadBitmap:" + headBitmap);
    }

    /**
     * After this, shape-1 replies are still cached, but no callback is called.
     */
    public void clearFaceCallback() {
        this.faceCallback = null;
    }

    /** Done with the screen: its callback goes. */
    public void release() {
        clearFaceCallback();
    }

    /** The cached face of the token, and the request for it, as the chat screen names them. */
    public Bitmap getCachedFace(String token, int uinType) {
        return getHeadBitmap(token, uinType);
    }

    public void requestFace(String token, int uinType, byte shape) {
        sendFaceRequest(token, uinType, shape);
    }
}
