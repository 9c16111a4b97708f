package com.tencent.mobileqq.activity.recent.cur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The root of the main screen, over which an unread count (DragTextView) is dragged. */
public class DragRelativeLayout extends RelativeLayout {
	public DragRelativeLayout(Context context) {
		super(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
