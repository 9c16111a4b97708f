package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Android ListView whose item and scroll listeners get this list as their AdapterView /
 * AbsListView.
 */
public class ListView extends android.widget.ListView implements AbsListView {
    private AbsListView.OnScrollListener mScrollListener;

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(Listeners.click(this, listener));
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(Listeners.longClick(this, listener));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(Listeners.selected(this, listener));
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
