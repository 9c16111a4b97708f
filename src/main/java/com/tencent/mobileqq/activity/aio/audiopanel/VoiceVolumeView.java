package com.tencent.mobileqq.activity.aio.audiopanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of bars that rise and fall while a voice is recorded or played: the bars up to the moving
 * level show highlightDrawable, the rest normalDrawable. A subclass makes its own bars in
 * initVolumeViews; this one makes BARS plain ones when it first animates.
 */
public class VoiceVolumeView extends LinearLayout {
	static final int BARS = 9, STEP_MS = 100;
	protected Drawable normalDrawable;
	protected Drawable highlightDrawable;
	protected int itemWidth;
	protected int itemHeight;
	protected List<ImageView> volumeViews = new ArrayList<ImageView>();
	private boolean animating;
	private int step;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!animating) {
				return;
			}
			int n = volumeViews.size();
			// the level climbs to the last bar and falls back, one bar a step
			int period = Math.max(1, 2 * n - 2);
			int s = step++ % period;
			setLevel(s < n ? s + 1 : period - s + 1);
			postDelayed(this, STEP_MS);
		}
	};

	public VoiceVolumeView(Context context) {
		this(context, null);
	}

	public VoiceVolumeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Makes the bars: BARS thin ones, grey, turning blue when lit. */
	protected void initVolumeViews(Context context) {
		setOrientation(HORIZONTAL);
		float d = getResources().getDisplayMetrics().density;
		itemWidth = (int) (4 * d);
		itemHeight = (int) (16 * d);
		normalDrawable = new ColorDrawable(Color.GRAY);
		highlightDrawable = new ColorDrawable(0xff12b7f5);
		for (int i = 0; i < BARS; i++) {
			ImageView bar = new ImageView(context);
			bar.setBackground(normalDrawable);
			LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
			lp.setMargins(itemWidth / 2, 0, itemWidth / 2, 0);
			addView(bar, lp);
			volumeViews.add(bar);
		}
	}

	/** Lights the first level bars. */
	public void setLevel(int level) {
		for (int i = 0; i < volumeViews.size(); i++) {
			volumeViews.get(i).setBackground(i < level ? highlightDrawable : normalDrawable);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	public void startAnimation() {
		if (volumeViews.isEmpty()) {
			initVolumeViews(getContext());
		}
		if (animating) {
			return;
		}
		animating = true;
		step = 0;
		post(tick);
	}

	public void stopAnimation() {
		animating = false;
		removeCallbacks(tick);
	}

	/** Every bar back to unlit. */
	public void reset() {
		setLevel(0);
	}

	/** The recording panel's names: start animates the bars, stop ends it with every bar unlit. */
	public void start() {
		startAnimation();
	}

	public void stop() {
		stopAnimation();
		reset();
	}
}
