package com.tencent.widget;

import android.widget.ListAdapter;

/**
 * A scrolling list of the app (ListView, GridView, ExpandableListView); its scroll listener gets
 * the list itself.
 */
public interface AbsListView extends AdapterView<ListAdapter> {
    void setOnScrollListener(OnScrollListener listener);

    /** The scroll listener set last, or null. */
    OnScrollListener getSCrollListener();

    interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    class LayoutParams extends android.widget.AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int viewType) {
            super(width, height, viewType);
        }
    }
}
