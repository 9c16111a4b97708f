package com.tencent.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * An ExpandableListView that keeps the header of the group at the top pinned over the list while
 * its children scroll under it; the next group's header pushes it up. Its adapter says which
 * layout the header has and binds it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private View mHeaderView;
    private int mHeaderGroup = -1;
    private int mHeaderOffset;
    private android.widget.ExpandableListAdapter mObservedAdapter;
    private final DataSetObserver mHeaderObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mHeaderGroup = -1;
        }

        @Override
        public void onInvalidated() {
            mHeaderGroup = -1;
        }
    };

    /** The adapter of the list: the pinned header's layout and how a group fills it. */
    public abstract static class ExpandableListAdapter extends BaseExpandableListAdapter {
        public abstract int getGroupHeaderLayoutId();

        public abstract void bindGroupHeader(View header, int groupPosition);

        /** The names that the buddy list gives the two. */
        public int getGroupLayoutId() {
            return getGroupHeaderLayoutId();
        }

        public void bindGroupView(View view, int groupPosition) {
            bindGroupHeader(view, groupPosition);
        }
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ExpandableListAdapter pinnedAdapter() {
        android.widget.ExpandableListAdapter a = getExpandableListAdapter();
        return a instanceof ExpandableListAdapter ? (ExpandableListAdapter) a : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = pinnedAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL
                || (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getContext()).inflate(adapter.getGroupHeaderLayoutId(), this, false);
        }
        if (group != mHeaderGroup || mHeaderView.isLayoutRequested()) {
            adapter.bindGroupHeader(mHeaderView, group);
            mHeaderGroup = group;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
        }
        // the next group's row pushes the pinned header up
        mHeaderOffset = 0;
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int index = nextGroupPos - first;
        if (group + 1 < adapter.getGroupCount() && index >= 0 && index < getChildCount()) {
            int top = getChildAt(index).getTop();
            if (top < mHeaderView.getHeight()) {
                mHeaderOffset = top - mHeaderView.getHeight();
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        mHeaderView.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter) {
        mHeaderView = null;
        mHeaderGroup = -1;
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mHeaderObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mHeaderObserver);
        }
        super.setAdapter(adapter);
    }
}
