package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.tencent.widget.XListView;

/**
 * An XListView of rows divided into sections; once the list is scrolled past its own headers the
 * adapter's divider layout stays pinned over its top. Tells an OnLayoutListener after each layout.
 */
public class PinnedDividerListView extends XListView {
    private View mDivider;
    private OnLayoutListener mLayoutListener;

    /** The adapter of a divided list: the layout of its pinned divider. */
    public abstract static class DividerAdapter extends BaseAdapter {
        public abstract int getLayoutResId();
    }

    public interface OnLayoutListener {
        void onLayout(View view, int left, int top, int right, int bottom);
    }

    public PinnedDividerListView(Context context) {
        super(context);
    }

    public PinnedDividerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        mLayoutListener = listener;
    }

    /** A header row above the list's rows. */
    public void addListHeader(View view) {
        addHeaderView(view);
    }

    public int getHeaderCount() {
        return getHeaderViewsCount();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mDivider = null;
        super.setAdapter(adapter);
    }

    private DividerAdapter dividerAdapter() {
        ListAdapter a = getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof DividerAdapter ? (DividerAdapter) a : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mLayoutListener != null) {
            mLayoutListener.onLayout(this, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        DividerAdapter adapter = dividerAdapter();
        if (adapter == null || adapter.getCount() == 0 || getFirstVisiblePosition() < getHeaderViewsCount()) {
            return;
        }
        if (mDivider == null) {
            mDivider = LayoutInflater.from(getContext()).inflate(adapter.getLayoutResId(), this, false);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mDivider.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mDivider.layout(0, 0, width, mDivider.getMeasuredHeight());
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mDivider.draw(canvas);
        canvas.restoreToCount(save);
    }
}
