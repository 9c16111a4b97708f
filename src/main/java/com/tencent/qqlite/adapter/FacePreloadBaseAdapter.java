/*
 * Base for list adapters that show face bitmaps decoded in the background. loadFace returns the
 * cached bitmap, or the shared default face while a decode is queued. Each finished decode
 * triggers a throttled refresh, and when a decode reports 0, faces for about one screen of rows
 * above and below the visible range are also queued. Scroll state changes pause the decoder during
 * a fling and resume it afterwards.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.util.FaceDecoder;
import com.tencent.qqlite.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;
import com.tencent.widget.XListView;

import unnamed.ScrollHandler;

public abstract class FacePreloadBaseAdapter extends BaseAdapter implements
		FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener {
	private LruCache faceCache;
	private XListView listView;
	private FaceDecoder faceDecoder;
	private ScrollHandler handler;
	private long lastRefreshTime;
	/**
	 * While this is true, finished decodes neither refresh the list nor start another preload.
	 */
	private boolean preloading; // whether is preloading

	/**
	 * Minimum gap in milliseconds between refreshes triggered by finished decodes.
	 */
	private static final int MIN_FACE_REFRESH_INTERVAL = 500;

	/**
	 * Shared by every instance and built once as a rounded copy of the default avatar.
	 */
	private static Bitmap sDefaultFaceBitmap = null;

	public FacePreloadBaseAdapter(Context context, QQAppInterface app,
			XListView listView) {
		handler = new ScrollHandler(this);
		this.listView = listView;
		faceCache = app.getFaceCache();
		faceDecoder = new FaceDecoder(context, app);
		// Passes 3 as the decoder's maximum decode count, and registers this adapter to hear when
		// decodes finish.
		faceDecoder.setMaxDecodeCount(3);
		faceDecoder.setDecodeTaskCompletionListener(this);

		lastRefreshTime = 0;
		
		if (sDefaultFaceBitmap == null) {
			sDefaultFaceBitmap = SkinUtils.getDrawableBitmap(context.getResources().getDrawable(
					R.drawable.default_avatar));
			sDefaultFaceBitmap = app.toRoundBitmap(sDefaultFaceBitmap);
		}
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Pauses decoding while flinging and resumes it once scrolling slows down.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 2) {
			preloading = false;
			faceDecoder.cancelPendingRequests();
			faceDecoder.pause();
		} else {
			// Only a decoder that was paused triggers a refresh, so rows drawn with the default
			// face during the fling request their real faces again.
			if (faceDecoder.isPaused()) {
				faceDecoder.resume();
				refresh();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onDecodeTaskCompleted(int result, String uin, Bitmap bitmap) {
		if (preloading) {
			if (result == 0) {
				preloading = false;
			}
		} else {
			// A result of 0, or a gap of at least 500 ms, refreshes at once; otherwise message 0
			// is scheduled for the rest of the interval (e.g. 200 ms after the last refresh it is
			// sent 300 ms later), and hasMessages keeps duplicates from piling up.
			long now = SystemClock.uptimeMillis();
			long timeSinceLastRefresh = now - lastRefreshTime;

			/* 重绘 */
			if (result == 0
					|| timeSinceLastRefresh >= MIN_FACE_REFRESH_INTERVAL) {
				refresh();
			} else if (!handler.hasMessages(0)) {
				handler.sendEmptyMessageDelayed(0, MIN_FACE_REFRESH_INTERVAL
						- timeSinceLastRefresh);
			}

			/* 预加载 */
			if (result == 0) {
				// Positions exclude header rows; e.g. with one header and list rows 3 to 8
				// visible, min is 2, max is 7 and size is 6.
				int max = 0, min = 0, size = 0;
				max = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
				min = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
				size = max - min + 1;
	
				/* next icons */
				if (max > 0 && max < getCount()) {
					// Queues up to size rows after the last visible one, capped at getCount; e.g.
					// with max 7 and size 6 it covers rows 8 through 13.
					for (int i = max + 1, len = Math.min(max + size + 1, getCount()); i < len; ++i) {
						preloading = true;
						FacePreloadBaseAdapter$FaceInfo info = (FacePreloadBaseAdapter$FaceInfo)getFaceInfo(i);
						if (info != null) {
							faceDecoder.requestDecodeFace(info.uin, info.type, 0, true);
						}
					}
				}
	
				/* prev icons */
				if (min > 0) {
					// Queues up to size rows before the first visible one, stopping at row 0; e.g.
					// with min 2 and size 6 it covers rows 1 and 0.
					for (int i = min - 1, len = Math.max(min - size, 0); i >= len; --i) {
						preloading = true;
						FacePreloadBaseAdapter$FaceInfo info = (FacePreloadBaseAdapter$FaceInfo)getFaceInfo(i);
						if (info != null) {
							faceDecoder.requestDecodeFace(info.uin, info.type, 0, true);
						}
					}
				}
			}
		}
	}

	protected Bitmap loadFace(String uin, int type) {
		// The face cache is keyed by uin alone, so type plays no part in the lookup.
		Bitmap bitmap = (Bitmap) faceCache.get(uin);
		if (bitmap == null) {
			// A request for a visible row first cancels pending preloads, so visible faces decode
			// ahead of them.
			if (preloading) {
				faceDecoder.cancelPendingRequests();
				preloading = false;
			}
			// While the decoder is paused, the default face is returned without queuing a decode;
			// the refresh on resume asks again.
			if (!faceDecoder.isPaused()) {
				faceDecoder.requestDecodeFace(uin, type, 0, false);
			}
			bitmap = sDefaultFaceBitmap;
		}
		return bitmap;
	}

	public void refresh() {
		// Records the time used for throttling, then calls the base notification directly.
		lastRefreshTime = SystemClock.uptimeMillis();
		super.notifyDataSetChanged();
	}

	protected abstract Object getFaceInfo(int position);
}
