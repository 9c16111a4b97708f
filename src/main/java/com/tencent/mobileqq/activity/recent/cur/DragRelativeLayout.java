package com.tencent.mobileqq.activity.recent.cur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The root of the main screen: while an unread count (DragTextView) is dragged, the views under it don't take the finger. */
public class DragRelativeLayout extends RelativeLayout implements DragTextView.OnModeChangeListener {
	public DragRelativeLayout(Context context) {
		super(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onModeChange(DragTextView view, boolean drag) {
		view.getParent().requestDisallowInterceptTouchEvent(drag);
	}
}
