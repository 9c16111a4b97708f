package com.tencent.mobileqq.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The frame of a watch dialog or small screen: a tap on its empty area, outside every visible
 * child, tells the listener (which closes the dialog or screen).
 */
public class TouchExitLayout extends RelativeLayout {
	private TouchExitLayout$OnClickInvalidAreaListener listener;
	private boolean downOutside;

	public TouchExitLayout(Context context) {
		super(context);
	}

	public TouchExitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchExitLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnClickInvalidAreaListener(TouchExitLayout$OnClickInvalidAreaListener listener) {
		this.listener = listener;
	}

	private boolean outsideChildren(float x, float y) {
		Rect r = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			child.getHitRect(r);
			if (r.contains((int) x, (int) y)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downOutside = outsideChildren(event.getX(), event.getY());
			return downOutside || super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
			if (downOutside && outsideChildren(event.getX(), event.getY()) && listener != null) {
				downOutside = false;
				listener.onClickInvalidArea();
				return true;
			}
			downOutside = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			downOutside = false;
			break;
		}
		return super.onTouchEvent(event);
	}
}
