package com.tencent.mobileqq.activity.fling;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The back gesture of a screen: a fling to the right, mostly sideways, closes it. It acts only
 * between onStart and onStop.
 */
public class FlingGestureHandler extends GestureDetector.SimpleOnGestureListener {
	private final Activity activity;
	private final GestureDetector detector;
	private boolean started;

	public FlingGestureHandler(Activity activity) {
		this.activity = activity;
		this.detector = new GestureDetector(activity, this);
		started = true;
	}

	public void onStart() {
		started = true;
	}

	public void onStop() {
		started = false;
	}

	/** Hands a touch to the gesture; true when it closed the screen. */
	public boolean onTouchEvent(MotionEvent ev) {
		return started && detector.onTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		float min = 80 * activity.getResources().getDisplayMetrics().density;
		if (dx > min && dx > 2 * dy) {
			activity.finish();
			return true;
		}
		return false;
	}
}
