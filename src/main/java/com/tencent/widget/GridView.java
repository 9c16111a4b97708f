package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Android GridView with the app's listeners. In SCROLL_MODE_EXPAND it is as tall as all its
 * rows and leaves the scrolling to its parent (e.g. inside a ScrollView).
 */
public class GridView extends android.widget.GridView implements AbsListView {
    public static final int SCROLL_MODE_NORMAL = 0;
    public static final int SCROLL_MODE_EXPAND = 1;
    private int mScrollMode = SCROLL_MODE_NORMAL;
    private AbsListView.OnScrollListener mScrollListener;

    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollMode(int mode) {
        if (mScrollMode != mode) {
            mScrollMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScrollMode == SCROLL_MODE_EXPAND) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
