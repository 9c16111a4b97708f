package com.tencent.qqlite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.utils.ImageUtil;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the faces of list rows off the main thread, one request per face, and keeps them in a
 * cache. Lists pause it while they scroll. Face types: 1 (and 0) friend, 4 troop, 11 phone
 * contact, 101 discussion.
 */
public class FaceDecoder {
    public static final int TYPE_FRIEND = 1, TYPE_TROOP = 4, TYPE_MOBILE = 11, TYPE_DISCUSSION = 101;
    private static final int CACHE_SIZE = 120;

    protected final Context context;
    protected final QQAppInterface app;
    private final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_SIZE);
    private final LinkedList<String[]> pending = new LinkedList<>();
    private final Handler ui = new Handler(Looper.getMainLooper());
    private FaceDecoder$DecodeTaskCompletionListener listener;
    private ExecutorService pool;
    private int threads = 1, maxRunning = Integer.MAX_VALUE, running, faceType = TYPE_FRIEND;
    private boolean paused, destroyed;

    public FaceDecoder(Context context, QQAppInterface app) {
        this.context = context;
        this.app = app;
    }

    public void setDecodeTaskCompletionListener(FaceDecoder$DecodeTaskCompletionListener l) { listener = l; }
    public void setCompletionListener(FaceDecoder$DecodeTaskCompletionListener l) { listener = l; }
    public void setDecodeListener(FaceDecoder$DecodeTaskCompletionListener l) { listener = l; }

    public synchronized void setThreadCount(int count) { threads = Math.max(1, count); }
    public synchronized void setMaxDecodeCount(int count) { maxRunning = Math.max(1, count); }
    /** The type of the faces requested by uin alone (requestFace with an entity names its own). */
    public synchronized void setFaceType(int type) { faceType = type; }

    private static String key(int type, String uin) {
        return (type == 0 ? TYPE_FRIEND : type) + "_" + uin;
    }

    public Bitmap getBitmapFromCache(int type, String uin) {
        return cache.get(key(type, uin));
    }

    /** Queues the face unless it is cached or queued; priority puts it first. flag is kept for the face service (0 plain). */
    public synchronized boolean requestDecodeFace(String uin, int type, int flag, boolean priority) {
        if (uin == null || destroyed || cache.get(key(type, uin)) != null) return false;
        for (String[] r : pending) if (r[0].equals(uin) && Integer.parseInt(r[1]) == type) return false;
        String[] r = { uin, String.valueOf(type) };
        if (priority) pending.addFirst(r); else pending.addLast(r);
        schedule();
        return true;
    }

    public boolean requestFace(String uin, int type, int flag, boolean priority) {
        return requestDecodeFace(uin, type == 0 ? faceType : type, flag, priority);
    }

    public boolean requestFace(Entity entity, boolean priority) {
        if (entity instanceof Friends) return requestDecodeFace(((Friends) entity).uin, TYPE_FRIEND, 0, priority);
        if (entity instanceof TroopInfo) return requestDecodeFace(((TroopInfo) entity).troopuin, TYPE_TROOP, 0, priority);
        if (entity instanceof DiscussionInfo) return requestDecodeFace(((DiscussionInfo) entity).uin, TYPE_DISCUSSION, 0, priority);
        return false;
    }

    private synchronized void schedule() {
        if (pool == null) pool = Executors.newFixedThreadPool(threads);
        while (!paused && !destroyed && running < Math.min(maxRunning, threads) && !pending.isEmpty()) {
            final String[] r = pending.removeFirst();
            running++;
            pool.execute(new Runnable() {
                public void run() {
                    decode(r[0], Integer.parseInt(r[1]));
                }
            });
        }
    }

    private void decode(final String uin, final int type) {
        Bitmap face = null;
        try {
            face = load(uin, type);
        } catch (RuntimeException | OutOfMemoryError e) {
            com.tencent.qphone.base.util.QLog.e("FaceDecoder", 1, "decode " + uin, e);
        }
        final int remaining;
        synchronized (this) {
            running--;
            if (face != null) cache.put(key(type, uin), face);
            remaining = pending.size() + running;
            schedule();
        }
        final Bitmap result = face;
        ui.post(new Runnable() {
            public void run() {
                if (!destroyed) onDecoded(type, remaining, uin, result);
            }
        });
    }

    private Bitmap load(String uin, int type) {
        switch (type) {
            case TYPE_TROOP: return bitmap(app.getTroopFaceDrawable(uin));
            case TYPE_DISCUSSION: return bitmap(ImageUtil.getDiscussionFaceDrawable(app, uin));
            case TYPE_MOBILE: return bitmap(app.getMobileFaceDrawable(uin, true));
            default: return app.getFaceBitmap(uin, (short) 0, true, false, false);
        }
    }

    private static Bitmap bitmap(Drawable d) {
        return d == null ? null : ImageUtil.drawableToBitmap(d);
    }

    /** Hands a decoded face to the listener. */
    protected void onDecoded(int type, int remaining, String uin, Bitmap face) {
        if (listener != null) listener.onDecodeTaskCompleted(remaining, uin, face);
    }

    public synchronized void pause() { paused = true; }

    public synchronized void resume() {
        paused = false;
        schedule();
    }

    public void resumeTasks() { resume(); }

    public synchronized boolean isPaused() { return paused; }

    public boolean isPausing() { return isPaused(); }

    public synchronized boolean hasPendingTasks() { return !pending.isEmpty(); }

    /** Faces are queued or being decoded. */
    public synchronized boolean isBusy() { return running > 0 || !pending.isEmpty(); }

    /** Drops the queued requests; the ones being decoded finish. */
    public synchronized void cancelPendingRequests() { pending.clear(); }

    public void cancelPendingTasks() { cancelPendingRequests(); }

    public void clearTasks() { cancelPendingRequests(); }

    public void cancelAll() { cancelPendingRequests(); }

    public synchronized void destroy() {
        destroyed = true;
        pending.clear();
        if (pool != null) pool.shutdownNow();
        cache.evictAll();
    }
}
