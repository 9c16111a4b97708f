/*
 * A pull-to-refresh list view that, while refreshing, can show a copy of the refresh indicator as
 * a row inside the list instead of the base class's edge layout. applyAttributes builds the
 * in-list header, wrapped in a frame and added as a list header, and a footer layout in
 * footerContainer. refreshInternal swaps the base indicator for the in-list one, and onReset swaps
 * it back. Both choose header or footer from the current mode. The remaining methods forward to
 * the wrapped ListView, whose positions include the header frame once refreshing is enabled.
 */
package com.tencent.mobileqq.aio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.mobileqq.aio.widget.refresh.RefreshLayout;

public class ChatListView extends RefreshViewBase {

    /**
     * Holds the footer refresh layout; unlike the header frame, it is not added to the list here.
     */
    FrameLayout footerContainer;
    private RefreshLayout headerLayout;
    private RefreshLayout footerLayout;
    /**
     * Read from attribute index 9, defaulting to true. When false the in-list layouts are never
     * created, and refreshInternal and onReset fall straight through to the base class.
     */
    private boolean refreshEnabled;

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListView(Context context, RefreshMode mode) {
        super(context, mode);
    }

    public ChatListView(Context context, RefreshMode mode, RefreshStyle style) {
        super(context, mode, style);
    }

    @Override
    public final ScrollDirection getPullToRefreshScrollDirection() {
        return ScrollDirection.VERTICAL;
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv;
        // GINGERBREAD and later get ModernListView, older releases LegacyListView; both receive
        // this view as their first argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new ModernListView(this, context, attrs);
        } else {
            lv = new LegacyListView(this, context, attrs);
        }
        return lv;
    }

    @Override
    protected void applyAttributes(TypedArray attrs) {
        super.applyAttributes(attrs);

        refreshEnabled = attrs.getBoolean(9, true);

        if (refreshEnabled) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            FrameLayout frame = new FrameLayout(getContext());
            headerLayout = createRefreshLayout(getContext(), RefreshMode.PULL_FROM_START,
                    attrs);
            headerLayout.setVisibility(View.GONE);
            frame.addView(headerLayout, lp);
            ((ListView) refreshableView).addHeaderView(frame, null, false);

            footerContainer = new FrameLayout(getContext());
            footerLayout = createRefreshLayout(getContext(), RefreshMode.PULL_FROM_END, attrs);
            footerLayout.setVisibility(View.GONE);
            footerContainer.addView(footerLayout, lp);

            // Scrolling while refreshing is turned on only if attribute index 8 is absent, so an
            // explicit value there is not overridden here.
            if (!attrs.hasValue(8)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    // 刷新时改用列表内的刷新布局显示
    @Override
    protected void refreshInternal(boolean doScroll) {
        final ListAdapter adapter = ((ListView) refreshableView).getAdapter();
        // With no adapter or an empty one there is no row to hold the in-list layout, so the base
        // refresh handles it unchanged.
        if (!refreshEnabled || !getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
            super.refreshInternal(doScroll);
            return;
        }

        // The base refresh runs without scrolling; any scroll is done below once the in-list
        // layout is showing.
        super.refreshInternal(false);

        final RefreshLayout layout;
        final RefreshLayout listLayout;
        final RefreshLayout otherLayout;
        final int selection, scrollToY;
        // The scroll target is offset by the edge layout's size toward that edge. With scrollY 0
        // and a 60-pixel header it is 60, and with a 60-pixel footer it is -60.
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                layout = getFooterLayout();
                listLayout = footerLayout;
                otherLayout = headerLayout;
                selection = ((ListView) refreshableView).getCount() - 1;
                scrollToY = getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                layout = getHeaderLayout();
                listLayout = headerLayout;
                otherLayout = footerLayout;
                selection = 0;
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }

        // The base class's edge layout is reset and its views hidden, so only the in-list copy
        // shows the refreshing state.
        layout.reset();
        layout.hideViews();

        otherLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        listLayout.refreshing();

        // The view jumps to the offset position with the edge row selected, then smoothly scrolls
        // back to 0.
        if (doScroll) {
            updateUIForMode();
            setHeaderScroll(scrollToY);
            ((ListView) refreshableView).setSelection(selection);
            smoothScrollTo(0);
        }
    }

    protected ListView createListViewWithId(Context context, AttributeSet attrs) {
        ListView lv = createListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListViewWithId(context, attrs);
    }

    @Override
    protected void onReset() {
        if (!refreshEnabled) {
            super.onReset();
            return;
        }

        final RefreshLayout currentLayout;
        final RefreshLayout otherDisplayedLayout;
        final boolean hiddenAnimate;
        final int selection, scrollToY;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                currentLayout = getFooterLayout();
                otherDisplayedLayout = footerLayout;
                selection = ((ListView) refreshableView).getCount() - 1;
                scrollToY = getFooterSize();
                // The jump back is done only when the edge row is at most one position from the
                // visible edge. For example, first visible 1 against selection 0 gives 1, so it
                // applies, while 3 would not.
                hiddenAnimate = Math.abs(((ListView) refreshableView)
                        .getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                currentLayout = getHeaderLayout();
                otherDisplayedLayout = headerLayout;
                selection = 0;
                scrollToY = -getHeaderSize();
                hiddenAnimate = Math.abs(((ListView) refreshableView)
                        .getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // Only a refresh that used the in-list layout needs undoing; otherwise the base reset runs
        // alone.
        if (otherDisplayedLayout.getVisibility() == View.VISIBLE) {
            // Set our Original View to Visible
            currentLayout.showViews();
            otherDisplayedLayout.setVisibility(View.GONE);

            // Scroll to the correct position
            if (hiddenAnimate && getState() != RefreshState.MANUAL_REFRESHING) {
                ((ListView) refreshableView).setSelection(selection);
                setHeaderScroll(scrollToY);
            }
        }
        // The base reset runs last, after the in-list layout is hidden and the base layout's views
        // are shown again.
        super.onReset();
    }

    public int getFirstVisiblePosition() {
        return ((ListView) refreshableView).getFirstVisiblePosition();
    }

    public void setSelection(int position) {
        ((ListView) refreshableView).setSelection(position);
    }

    /**
     * Counts rows of the wrapped ListView, including the header frame when refreshing is enabled.
     */
    public int getCount() {
        return ((ListView) refreshableView).getCount();
    }

    public void setAdapter(ListAdapter adapter) {
        ((ListView) refreshableView).setAdapter(adapter);
    }

    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        ((ListView) refreshableView).setRecyclerListener(listener);
    }

}
