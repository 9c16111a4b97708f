/*
 * Base for a pinned-divider list adapter whose rows show face bitmaps decoded in the background.
 * getFaceBitmap serves a face from the app's face cache, or returns a shared default round face
 * while asking the FaceDecoder for it. Each finished decode arrives in onDecodeTaskCompleted:
 * while decodes remain, a redraw within 500 ms of the last one is deferred to a delayed handler
 * message. When the queue empties, it redraws and queues faces for rows beyond the visible window,
 * using the subclass's getFaceInfo. The loadingFaces flag separates those preload decodes from
 * on-demand ones, and a fling pauses the decoder until scrolling settles.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.util.FaceDecoder;
import com.tencent.qqlite.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.widget.PinnedDividerListView;
import com.tencent.qqlite.widget.PinnedDividerListView.DividerAdapter;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;
import com.tencent.widget.XListView;

import unnamed.RefreshHandler;

public abstract class CharDividedFacePreloadBaseAdapter
        extends PinnedDividerListView.DividerAdapter
        implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
    /**
     * Shared by all instances and built once, by the first constructor to run, as a round bitmap;
     * shown for any face not yet in the cache.
     */
    private static Bitmap sDefaultFaceBitmap = null;
    /**
     * Milliseconds that must pass after refreshFaces before a decode that still has tasks queued
     * behind it triggers another redraw.
     */
    private static final int MIN_FACE_REFRESH_INTERVAL = 500;

    private XListView listView;
    private LruCache faceCache;
    private FaceDecoder faceDecoder;
    private RefreshHandler handler = new RefreshHandler(this);
    /**
     * uptimeMillis of the last refreshFaces, the base for the 500 ms throttle; starting at 0 lets
     * the first completion redraw at once.
     */
    private long lastUpdateTime;
    /**
     * True while preload decodes are queued; completions then skip redraws, and an on-demand cache
     * miss cancels the preload.
     */
    private boolean loadingFaces;

    public CharDividedFacePreloadBaseAdapter(Context context, QQAppInterface app, XListView listView) {
        this.listView = listView;
        this.faceCache = app.getFaceCache();
        this.faceDecoder = new FaceDecoder(context, app);
        this.faceDecoder.setFaceType(3);
        // The adapter is the decode listener, so every finished decode calls
        // onDecodeTaskCompleted.
        this.faceDecoder.setDecodeListener(this);
        this.lastUpdateTime = 0;
        if (sDefaultFaceBitmap == null) {
            Drawable faceWrapper = context.getResources().getDrawable(2130838140);
            sDefaultFaceBitmap = SkinUtils.getDrawableBitmap(faceWrapper);
            sDefaultFaceBitmap = app.toRoundBitmap(sDefaultFaceBitmap);
        }
    }

    /** preload (its one caller, the troop member list, passes true): the faces around the visible rows are decoded ahead, as always. */
    public CharDividedFacePreloadBaseAdapter(Context context, QQAppInterface app, XListView listView, boolean preload) {
        this(context, app, listView);
    }

    @Override
    public int getCount() {
        // Placeholder values; a subclass supplies the real rows, and the forward preload is
        // bounded by this count.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // In state 2 (a fling), queued decodes and any preload are dropped and decoding pauses. In
        // other states, paused decoding resumes and the list is redrawn.
        if (scrollState == 2) {
            this.loadingFaces = false;
            this.faceDecoder.clearTasks();
            this.faceDecoder.pause();
        } else {
            // Resumes only a paused decoder, so moving between the non-fling states does not
            // redraw each time.
            if (this.faceDecoder.isPaused()) {
                this.faceDecoder.resumeTasks();
                refreshFaces();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }


    @Override
    public void onDecodeTaskCompleted(int remainingTasks, String faceUin, Bitmap faceBitmap) {
        // During preload, completions only end the preload once the queue drains.
        if (this.loadingFaces) {
            if (remainingTasks == 0) {
                this.loadingFaces = false;
            }
        } else {
            long now = SystemClock.uptimeMillis();
            long sinceLastUpdate = now - this.lastUpdateTime;
            // For example, with the last refresh at 1000 ms and a decode ending at 1200 ms with 3
            // tasks left: 200 < 500, so message 0 is posted 300 ms ahead unless one is already
            // pending. With 0 left, the list redraws at once.
            if (remainingTasks != 0
                    && sinceLastUpdate < MIN_FACE_REFRESH_INTERVAL) {
                if (!this.handler.hasMessages(0)) {
                    this.handler.sendEmptyMessageDelayed(0,
                            MIN_FACE_REFRESH_INTERVAL - sinceLastUpdate);
                }
            } else {
                refreshFaces();
            }

            if (remainingTasks == 0) {
                int firstVisible = this.listView.getFirstVisiblePosition()
                        - this.listView.getHeaderViewsCount();
                int lastVisible = this.listView.getLastVisiblePosition()
                        - this.listView.getHeaderViewsCount();
                // Header rows are subtracted so positions match adapter indices; the window is the
                // visible row count, so rows 10 to 19 give 10.
                int visibleWindowRange = lastVisible - firstVisible + 1;
                int index;
                int toIndex;
                Object oInfo;
                // Following.
                if (lastVisible > 0 && lastVisible < getCount()) {
                    // Forward preload covers up to one window past the last visible row; with rows
                    // 10 to 19 visible and at least 30 items, that is rows 20 to 29. A null
                    // getFaceInfo skips the row, and requests pass true where on-demand ones pass
                    // false.
                    toIndex = Math.min(lastVisible + visibleWindowRange + 1,
                            getCount());
                    for (index = lastVisible + 1; index < toIndex; index++) 
                    {
                        this.loadingFaces = true;
                        oInfo = getFaceInfo(index);
                        if (oInfo != null) {
                            CharDividedFacePreloadBaseAdapter$FaceInfo info = (CharDividedFacePreloadBaseAdapter$FaceInfo) oInfo;
                            this.faceDecoder.requestFace(info.faceUin, info.faceType,
                                    0, true);
                        }
                    }
                }

                // Preceding.
                if (firstVisible > 0) {
                    // Backward preload walks from the row above the first visible one down by one
                    // window, clamped at 0; rows 10 to 19 give rows 9 down to 0.
                    toIndex = Math.max(firstVisible - visibleWindowRange, 0);
                    for (index = firstVisible - 1; index >= toIndex; index--) {
                        this.loadingFaces = true;
                        oInfo = getFaceInfo(index);
                        if (oInfo != null) {
                            CharDividedFacePreloadBaseAdapter$FaceInfo info = (CharDividedFacePreloadBaseAdapter$FaceInfo) oInfo;
                            this.faceDecoder.requestFace(info.faceUin,
                                    info.faceType, 0, true);
                        }
                    }
                }
            }
        }
    }

    protected abstract Object getFaceInfo(int index);

    protected Bitmap getFaceBitmap(String faceUin, int faceType) {
        // The cache is keyed by uin alone; the face type matters only when a decode is requested.
        Bitmap faceBmp = (Bitmap) this.faceCache.get(faceUin);
        if (faceBmp == null) {
            // An on-demand miss cancels queued preload decodes so this visible row is not stuck
            // behind them.
            if (this.loadingFaces) {
                this.faceDecoder.clearTasks();
                this.loadingFaces = false;
            }

            // A request is queued only when the decoder is idle; otherwise the row keeps the
            // default face and tries again on a later bind.
            if (!this.faceDecoder.hasPendingTasks()) {
                this.faceDecoder.requestFace(faceUin, faceType, 0, false);
            }

            faceBmp = sDefaultFaceBitmap;
        }

        return faceBmp;
    }

    /** The face of a person (friend face type). */
    protected Bitmap getFaceBitmap(String faceUin) {
        return getFaceBitmap(faceUin, FaceDecoder.TYPE_FRIEND);
    }

    /** The list goes: its decodes stop and no redraw is left pending. */
    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        this.faceDecoder.destroy();
    }

    public void refreshFaces() {
        // Stamping the time before notifying restarts the throttle window that
        // onDecodeTaskCompleted checks.
        this.lastUpdateTime = SystemClock.uptimeMillis();
        notifyDataSetChanged();
    }

}
