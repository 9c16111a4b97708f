package com.tencent.mobileqq.aio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mobileqq.aio.widget.refresh.RefreshLayout;
import com.tencent.qqlite.R;

/**
 * A view that wraps a scrolling view (createRefreshableView) and lets its ends be pulled: a pull
 * past the refresh row and released starts a refresh, told to the OnPullRefreshListener, until
 * onRefreshComplete. The rows stay outside the view (negative padding) and are scrolled in.
 */
public abstract class RefreshViewBase extends LinearLayout {
    static final float FRICTION = 2.0f;
    static final int SCROLL_DURATION = 200;

    protected View refreshableView;
    private FrameLayout refreshableViewWrapper;
    private RefreshLayout headerLayout;
    private RefreshLayout footerLayout;
    private RefreshMode mode = RefreshMode.PULL_FROM_START;
    private RefreshMode currentMode;
    private RefreshStyle style = RefreshStyle.ROTATE;
    private RefreshState state = RefreshState.RESET;
    private boolean showViewWhileRefreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean beingDragged;
    private float initialMotionY, lastMotionX, lastMotionY;
    private int touchSlop;
    private ValueAnimator scroller;
    private OnPullRefreshListener listener;

    public RefreshViewBase(Context context) {
        super(context);
        init(context, null);
    }

    public RefreshViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshViewBase(Context context, RefreshMode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public RefreshViewBase(Context context, RefreshMode mode, RefreshStyle style) {
        super(context);
        this.mode = mode;
        this.style = style;
        init(context, null);
    }

    public abstract ScrollDirection getPullToRefreshScrollDirection();

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == ScrollDirection.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshViewBase);
        if (a.hasValue(R.styleable.RefreshViewBase_refreshMode)) {
            mode = RefreshMode.values()[a.getInteger(R.styleable.RefreshViewBase_refreshMode, 1)];
        }
        if (a.hasValue(R.styleable.RefreshViewBase_refreshAnimationStyle)) {
            style = RefreshStyle.values()[a.getInteger(R.styleable.RefreshViewBase_refreshAnimationStyle, 0)];
        }
        showViewWhileRefreshing = a.getBoolean(R.styleable.RefreshViewBase_refreshShowWhileRefreshing, true);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = createRefreshLayout(context, RefreshMode.PULL_FROM_START, a);
        footerLayout = createRefreshLayout(context, RefreshMode.PULL_FROM_END, a);
        applyAttributes(a);
        a.recycle();
        updateUIForMode();
    }

    /** Reads the view's own attributes; the subclasses add theirs. */
    protected void applyAttributes(TypedArray attrs) {
        if (attrs.hasValue(R.styleable.RefreshViewBase_refreshBackground)) {
            refreshableView.setBackground(attrs.getDrawable(R.styleable.RefreshViewBase_refreshBackground));
        }
    }

    protected RefreshLayout createRefreshLayout(Context context, RefreshMode mode, TypedArray attrs) {
        RefreshLayout layout = new RefreshLayout(context, mode, style, attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    public final void setMode(RefreshMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final RefreshMode getCurrentMode() {
        return currentMode;
    }

    public final RefreshState getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == RefreshState.REFRESHING || state == RefreshState.MANUAL_REFRESHING;
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    protected final RefreshLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final RefreshLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    /** Ends a refresh: the rows go back out of sight. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(RefreshState.RESET, false);
        }
    }

    /** Puts the header and footer rows in place for the mode. */
    protected void updateUIForMode() {
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (mode.showHeader()) {
            addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode.showFooter()) {
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        currentMode = mode != RefreshMode.BOTH ? mode : RefreshMode.PULL_FROM_START;
    }

    private int getMaximumPullScroll() {
        return Math.round(getHeight() / FRICTION);
    }

    /** Each row is as high as the longest pull and sits just outside the view. */
    private void refreshLoadingViewsSize() {
        int max = getMaximumPullScroll();
        setRowHeight(headerLayout, max);
        setRowHeight(footerLayout, max);
        setPadding(0, mode.showHeader() ? -max : 0, 0, mode.showFooter() ? -max : 0);
    }

    private static void setRowHeight(RefreshLayout row, int height) {
        if (row.getLayoutParams() != null) {
            row.getLayoutParams().height = height;
            row.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        refreshableViewWrapper.getLayoutParams().height = h;
        post(this::requestLayout);
    }

    /** Scrolls this view (not the list) so that value pixels of a row show; negative is the header. */
    protected final void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        value = Math.max(-max, Math.min(max, value));
        headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int scrollValue, final Runnable then) {
        if (scroller != null) {
            scroller.cancel();
        }
        if (getScrollY() == scrollValue) {
            if (then != null) {
                then.run();
            }
            return;
        }
        scroller = ValueAnimator.ofInt(getScrollY(), scrollValue).setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(animation -> setHeaderScroll((Integer) animation.getAnimatedValue()));
        if (then != null) {
            scroller.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    then.run();
                }
            });
        }
        scroller.start();
    }

    final void setState(RefreshState state, boolean doScroll) {
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == RefreshMode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                refreshInternal(doScroll);
                break;
        }
    }

    /** Shows the refreshing rows and tells the listener, once the row is scrolled in when doScroll. */
    protected void refreshInternal(boolean doScroll) {
        if (mode.showHeader()) {
            headerLayout.refreshing();
        }
        if (mode.showFooter()) {
            footerLayout.refreshing();
        }
        if (!doScroll) {
            callRefreshListener();
        } else if (showViewWhileRefreshing) {
            int to = currentMode == RefreshMode.PULL_FROM_END || currentMode == RefreshMode.MANUAL_REFRESH_ONLY
                    ? getFooterSize() : -getHeaderSize();
            smoothScrollTo(to, this::callRefreshListener);
        } else {
            smoothScrollTo(0, this::callRefreshListener);
        }
    }

    private void callRefreshListener() {
        if (listener != null) {
            if (currentMode == RefreshMode.PULL_FROM_START) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /** Back to rest: the rows reset and scroll out of sight. */
    protected void onReset() {
        beingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private boolean isPullEnabled() {
        return mode != RefreshMode.DISABLED && mode != RefreshMode.MANUAL_REFRESH_ONLY;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionY = lastMotionY = event.getY();
            lastMotionX = event.getX();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            float diff = event.getY() - lastMotionY;
            if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(event.getX() - lastMotionX)) {
                if (mode.showHeader() && diff >= 1f && isReadyForPullStart()) {
                    currentMode = RefreshMode.PULL_FROM_START;
                } else if (mode.showFooter() && diff <= -1f && isReadyForPullEnd()) {
                    currentMode = RefreshMode.PULL_FROM_END;
                } else {
                    return false;
                }
                lastMotionY = event.getY();
                beingDragged = true;
            }
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                lastMotionX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == RefreshState.RELEASE_TO_REFRESH && listener != null) {
                        setState(RefreshState.REFRESHING, true);
                    } else if (isRefreshing()) {
                        smoothScrollTo(0);
                    } else {
                        setState(RefreshState.RESET, false);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Follows the finger at half its distance, and turns the row to "release" past its height. */
    private void pullEvent() {
        boolean end = currentMode == RefreshMode.PULL_FROM_END;
        float distance = initialMotionY - lastMotionY;
        int newScroll = Math.round((end ? Math.max(distance, 0) : Math.min(distance, 0)) / FRICTION);
        int rowSize = end ? getFooterSize() : getHeaderSize();
        setHeaderScroll(newScroll);
        if (newScroll != 0 && !isRefreshing()) {
            (end ? footerLayout : headerLayout).onPull(Math.abs(newScroll) / (float) rowSize);
            if (state != RefreshState.PULL_TO_REFRESH && rowSize >= Math.abs(newScroll)) {
                setState(RefreshState.PULL_TO_REFRESH, false);
            } else if (state == RefreshState.PULL_TO_REFRESH && rowSize < Math.abs(newScroll)) {
                setState(RefreshState.RELEASE_TO_REFRESH, false);
            }
        }
    }
}
