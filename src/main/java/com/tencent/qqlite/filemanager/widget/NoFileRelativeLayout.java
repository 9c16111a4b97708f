package com.tencent.qqlite.filemanager.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The "no files" note that the file manager's lists hold as a header: a text, with an optional
 * icon on its left, shown or hidden as the list is empty or not. The type picks its height: 1 a
 * line of the list, 2 a larger note.
 */
public class NoFileRelativeLayout extends RelativeLayout {
	private final TextView textView;

	public NoFileRelativeLayout(Context context) {
		this(context, 1);
	}

	public NoFileRelativeLayout(Context context, int type) {
		super(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((type == 2 ? 120 : 60) * context.getResources().getDisplayMetrics().density));
		addView(textView, lp);
		setGone();
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setTextLeftDrawable(int resId) {
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setVisible() {
		setVisibility(VISIBLE);
		textView.setVisibility(VISIBLE);
	}

	public void setGone() {
		setVisibility(GONE);
		textView.setVisibility(GONE);
	}
}
