package com.tencent.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways (e.g. input candidates). A fling only
 * starts from a touch beyond the valid start x, so taps at the left edge stay taps.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private float mFlingValidStartX;
    private boolean mFlingAllowed = true;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void fill() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                mRow.addView(view, i);
            }
        }
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(count);
        }
    }

    public void setFlingValidStartX(float x) {
        mFlingValidStartX = x;
    }

    /** Scrolls so that the item at the position is at the left. */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                View child = position >= 0 && position < mRow.getChildCount() ? mRow.getChildAt(position) : null;
                scrollTo(child == null ? 0 : child.getLeft(), 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFlingAllowed = ev.getX() >= mFlingValidStartX;
        }
        return mFlingAllowed && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        if (mFlingAllowed) {
            super.fling(velocityX);
        }
    }
}
