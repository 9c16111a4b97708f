package com.tencent.mobileqq.troop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.widget.ExpandableListView;
import com.tencent.widget.OverScrollViewListener;

/**
 * The troop's files in groups: headers and footers like the app's other lists, a pull-down header
 * whose listener refreshes the list, and the listener of a file's row (setOnExpandableListSlideListener).
 */
public class TroopFileExpandableListView extends ExpandableListView {
    private View overScrollHeader;
    private OverScrollViewListener overScrollListener;

    public TroopFileExpandableListView(Context context) {
        super(context);
    }

    public TroopFileExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pull-down header, above the other headers; released fully shown, its listener refreshes. */
    public void setOverScrollHeader(View header) {
        if (overScrollHeader != null) {
            removeHeaderView(overScrollHeader);
        }
        overScrollHeader = header;
        addHeaderView(header, null, false);
    }

    public void setOverScrollListener(OverScrollViewListener listener) {
        overScrollListener = listener;
    }

    /** The pull-down header was released fully shown: its listener refreshes the list. */
    public boolean releaseOverScrollHeader() {
        return overScrollHeader != null && overScrollListener != null && overScrollListener.onPullRelease(0, overScrollHeader, null);
    }

    public void setContentBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addFooter(View view) {
        addFooterView(view);
    }

    /** What a tap on a file's row does. */
    public void setOnExpandableListSlideListener(OnChildClickListener listener) {
        setOnChildClickListener(listener);
    }
}
