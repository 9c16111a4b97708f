package com.tencent.mobileqq.fpsreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.widget.XListView;

/** The watch's swipe list: an XListView (pull-down header) that also tells which rows are on view. */
public class FPSSwipListView extends XListView {
	private View overScrollHeader;

	public FPSSwipListView(Context context) {
		super(context);
	}

	public FPSSwipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FPSSwipListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOverScrollHeader(View header) {
		overScrollHeader = header;
		super.setOverScrollHeader(header);
	}

	public View getOverScrollHeader() {
		return overScrollHeader;
	}

	/** Scrolls so that the row at position is at the top. */
	public void scrollToItem(int position) {
		setSelection(position);
	}

	/** The adapter position of the first row on view (headers counted). */
	public int getFirstVisibleIndex() {
		return getFirstVisiblePosition();
	}

	public int getLastVisibleIndex() {
		return getLastVisiblePosition();
	}

	public int getFirstVisibleItem() {
		return getFirstVisiblePosition();
	}

	public int getLastVisibleItem() {
		return getLastVisiblePosition();
	}

	public int getFirstVisibleItemIndex() {
		return getFirstVisiblePosition();
	}

	public int getFirstVisibleItemPosition() {
		return getFirstVisiblePosition();
	}

	public int getLastVisibleItemPosition() {
		return getLastVisiblePosition();
	}
}
