package com.tencent.mobileqq.activity.recent.cur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** An unread count that the user can press and drag; its listener (the DragRelativeLayout) is told when a drag starts and ends. */
public class DragTextView extends TextView {
	public interface OnModeChangeListener {
		void onModeChange(DragTextView view, boolean dragging);
	}

	private OnModeChangeListener listener;
	private int dragViewType;

	public DragTextView(Context context) {
		super(context);
	}

	public DragTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnModeChangeListener(OnModeChangeListener listener) {
		this.listener = listener;
	}

	/** What the count counts (2: the unread messages of the conversation tab). */
	public void setDragViewType(int type) {
		dragViewType = type;
	}

	public int getDragViewType() {
		return dragViewType;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || getVisibility() != VISIBLE) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			listener.onModeChange(this, action == MotionEvent.ACTION_DOWN);
		}
		return true;
	}
}
