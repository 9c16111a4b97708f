package com.tencent.mobileqq.activity.recent.cur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The unread count of a tab, which its DragRelativeLayout lets the user drag away. */
public class DragTextView extends TextView {
	public DragTextView(Context context) {
		super(context);
	}

	public DragTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
