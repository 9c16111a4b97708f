package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Android ExpandableListView with the app's item and scroll listeners.
 */
public class ExpandableListView extends android.widget.ExpandableListView implements AbsListView {
    private AbsListView.OnScrollListener mScrollListener;

    public ExpandableListView(Context context) {
        super(context);
    }

    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(Listeners.click(this, listener));
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(Listeners.longClick(this, listener));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
        super.setOnScrollListener(Listeners.scroll(this, listener));
    }

    @Override
    public AbsListView.OnScrollListener getSCrollListener() {
        return mScrollListener;
    }
}
