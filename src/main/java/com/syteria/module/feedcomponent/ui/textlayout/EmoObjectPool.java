/*
 * Renders emoticon text as image spans inside a SpannableString. It draws a sized placeholder at
 * once, then swaps in the real drawable when a background load finishes. applySpan picks a height
 * from the target TextView. It reuses a loaded drawable from spanCache when one exists for that
 * key and height; otherwise it places a placeholder from drawableCache and queues a load through
 * queueEmoLoad and submitLoadTask. EmoLoadListener then sets the real span, posts a setText so the
 * view redraws, and stores the drawable in spanCache for later calls.
 */
package com.syteria.module.feedcomponent.ui.textlayout;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.qzone.R;

import java.util.concurrent.ConcurrentHashMap;

public class EmoObjectPool {
	/**
	 * Shifts span bounds up by this many pixels from the baseline; getSizedDrawable and
	 * setDrawableBounds both apply it.
	 */
	private static int baselineOffset;
	/**
	 * Volatile so a thread passing the unlocked null check in getInstance sees the fully built
	 * instance written inside the lock.
	 */
	private static volatile EmoObjectPool instance;
	private static Object lock = new Object();

	/**
	 * Loaded emoticon drawables keyed by cache key, then by pixel height; EmoLoadListener writes
	 * it and applySpan reads it, both holding this map's monitor.
	 */
	ConcurrentHashMap<String, SparseArray<Drawable>> spanCache = new ConcurrentHashMap<String, SparseArray<Drawable>>();

	/**
	 * Placeholder drawables keyed by height, guarded by getSizedDrawable being synchronized.
	 */
	private SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

	private void logMessage(String msg) {
		if (QLog.isColorLevel()) {
			QLog.d("EmoObjectPool", 2, msg);
		}
	}

	public static EmoObjectPool getInstance() {
		if (instance == null)
			synchronized (lock) {
				if (instance == null) {
					instance = new EmoObjectPool();
				}
			}
		return instance;
	}

	private EmoObjectPool() {
	}

	// Placeholder drawable per height, shown until the real emoticon is loaded.
	private synchronized Drawable getSizedDrawable(int height) {

		Drawable drawable = drawableCache.get(height);
		if (drawable == null) {
			// On an exception or a null resource, a fresh grey ColorDrawable is returned without
			// caching, so the next call for that height tries the resource again.
			try {
				drawable = BaseApplication.getContext().getResources().getDrawable(R.drawable.emo_placeholder);
			} catch (Exception e) {
				return new ColorDrawable(Color.parseColor("#e8e8e8"));
			}
			if (drawable == null)
				return new ColorDrawable(Color.parseColor("#e8e8e8"));
			// Square bounds, height by height, set once when the placeholder is first cached.
			drawable.setBounds(0, -baselineOffset, height, height - baselineOffset);
			drawableCache.put(height, drawable);
		}
		return drawable;
	}

	/**
	 * emoIndex is the end offset of the emoticon text, and the span covers cacheKey.length() chars
	 * before it; e.g. a key of length 4 with emoIndex 10 spans 6 to 10.
	 */
	public void applySpan(SpannableString text, String cacheKey, int emoIndex, View targetView) {
		SparseArray<Drawable> pool = (SparseArray<Drawable>) spanCache.get(cacheKey);
		if (pool == null) {
			pool = new SparseArray();
		}
		// Height falls back from line height to text size to 16dp; e.g. a TextView with line
		// height 0 and text size 42 yields 42.
		int defSize = AIOUtils.dpToPx(16.0f, BaseApplication.getContext().getResources());
		if ((targetView != null) && ((targetView instanceof TextView))) {
			TextView tv = (TextView) targetView;
			int lineHeight = tv.getLineHeight();
			int textSize = (int) tv.getTextSize();
			if (lineHeight <= 0) {
				defSize = textSize > 0 ? textSize : defSize;
			} else
				defSize = lineHeight;
		}
		Drawable span;
		// Same monitor EmoLoadListener holds while writing pools, since SparseArray does no
		// locking of its own.
		synchronized (spanCache) {
			span = (Drawable) pool.get(defSize);
		}
		if (span != null) {
			ImageSpan spn = new ImageSpan(span, 0);
			// 33 is SPAN_EXCLUSIVE_EXCLUSIVE; ImageSpan alignment 0 is ALIGN_BOTTOM.
			text.setSpan(spn, emoIndex - cacheKey.length(), emoIndex, 33);
		} else if (span == null) {
			Drawable defDrawable = getSizedDrawable(defSize);
			if (defDrawable != null) {
				setDrawableBounds(defDrawable, defSize);
				ImageSpan spn = new ImageSpan(defDrawable, 0);
				text.setSpan(spn, emoIndex - cacheKey.length(), emoIndex, 33);
			}
			// The placeholder span stays until the loader sets its own span over the same range.
			queueEmoLoad(cacheKey, defSize, text, emoIndex - cacheKey.length(), emoIndex, targetView);
		}
	}

	private void queueEmoLoad(String cacheKey, int height, SpannableString text, int spanStart, int spanEnd, View targetView) {
		// The listener receives the height in its emoIndex slot, which later serves as both the
		// bounds height and the spanCache key.
		int emoIndex = QzoneEmotionUtils.getEmoIndex(cacheKey);
		// Valid indices cover the base set followed by the extra set.
		if ((emoIndex >= 0) && (emoIndex < QzoneEmoticonConstants.BASE_EMOS.length + QzoneEmoticonConstants.EXTRA_EMOS.length))
			submitLoadTask(emoIndex, height, new EmoLoadListener(cacheKey, height, text, spanStart, spanEnd, targetView));
	}

	/**
	 * Width keeps the intrinsic aspect ratio, e.g. height 48 with a 60x40 drawable gives width 72;
	 * without an intrinsic size the bounds are square. A null drawable or zero height returns d
	 * unchanged.
	 */
	@TargetApi(11)
	public static Drawable setDrawableBounds(Drawable d, int height) {
		if ((d == null) || (height == 0)) {
			return d;
		}
		int maxWidth = height;
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		if ((w > 0) && (h > 0)) {
			maxWidth = (int) ((float) height * w / h);
		}
		// The callback is detached while bounds change, so any invalidation that setBounds raises
		// does not reach the view, and is then restored.
		Drawable.Callback callback = d.getCallback();
		d.setCallback(null);
		d.setBounds(0, -baselineOffset, maxWidth, height - baselineOffset);
		d.setCallback(callback);
		return d;
	}

	private void submitLoadTask(final int emoIndex, int size, final EmoLoadListener listener) {
		ThreadManager.runOnSubThread(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				try {
					Drawable result;
					// Indices below the base count select a base emoticon; higher ones are offset
					// into the extra set, e.g. base count plus 2 picks extra index 2.
					if ((emoIndex >= 0) && (emoIndex < QzoneEmoticonConstants.BASE_EMOS.length)) {
						result = QzoneEmotionUtils.getBaseEmoDrawable(emoIndex);
					} else {
						result = QzoneEmotionUtils.getExtraEmoDrawable(emoIndex - QzoneEmoticonConstants.BASE_EMOS.length);
					}
					if (result != null)
						listener.onImageLoaded(null, result);
					else
						logMessage("loadLocalEmoDrawableAsync null, " + emoIndex);
				} catch (Exception e) {
					// Load failures are only printed, leaving the placeholder span in place.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Holds the span range and target view of one pending load.
	 */
	class EmoLoadListener {
		private int emoIndex;
		private String cacheKey;
		SpannableString text;
		private int spanStart;
		private int spanEnd;
		View targetView;

		public EmoLoadListener(String cacheKey, int emoIndex, SpannableString text, int spanStart, int spanEnd, View targetView) {
			this.emoIndex = emoIndex;
			this.text = text;
			this.spanStart = spanStart;
			this.spanEnd = spanEnd;
			this.cacheKey = cacheKey;
			this.targetView = targetView;
		}

		/**
		 * Runs on the loader thread; the span is set there, and setText is posted so the TextView
		 * re-reads the text on the view's own thread.
		 */
		public void onImageLoaded(String url, Drawable drawable) {
			logMessage("onImageLoaded " + (drawable != null));
			if (drawable != null) {
				EmoObjectPool.this.setDrawableBounds(drawable, emoIndex);
				ImageSpan spn = new ImageSpan(drawable, 0);
				this.text.setSpan(spn, spanStart, spanEnd, 33);
				if ((targetView instanceof TextView)) {
					targetView.post(new Runnable() {
						@Override
						public void run() {
							((TextView) targetView).setText(text);
						}
					});
				}
				synchronized (EmoObjectPool.this.spanCache) {
					SparseArray<Drawable> pool = EmoObjectPool.this.spanCache.get(cacheKey);
					// applySpan never stores the pools it creates, so the first loaded drawable
					// for a key creates and registers the pool here.
					if (pool == null) {
						pool = new SparseArray();
					}
					pool.put(emoIndex, drawable);
					EmoObjectPool.this.spanCache.put(cacheKey, pool);
				}
			}
		}
	}
}
