package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * A ListView with a pull-down header: over-scrolling at the top reveals the header and tells the
 * OverScrollViewListener when it starts to show, is fully shown, is released fully shown (true
 * keeps it open while refreshing) and is let go early, under the names that the listener gives
 * these steps (PULL_CALLBACKS). springBackOverScrollHeaderView closes it when the refresh is over.
 */
public class XListView extends ListView {
    private static final int STATE_IDLE = 0, STATE_PARTIAL = 1, STATE_FULL = 2, STATE_REFRESHING = 3;
    /**
     * The screens' names of the pull's steps: start, end (fully shown), release, reset. A listener
     * takes the set whose release (returning boolean) it declares itself, else the first.
     */
    private static final String[][] PULL_CALLBACKS = {
            {"onPullStart", "onPullEnd", "onPullRelease", "onPullReset"},
            {"onOverScrollMove", "onOverScrollEnd", "onOverScrollStart", "onOverScrollRelease"},
            {"onOverScrollBegin", "onOverScrollMove", "onOverScrollEnd", "onOverScrollCancel"},
            {"onOverScrollUp", "onOverScrollDown", "onOverScrollRefresh", "onOverScrollEnd"},
            {"onEdgeReached", "onFullyVisible", "onFullyVisibleNotReleased", "onPartiallyVisibleReleased"}};
    private static final int PULL_START = 0, PULL_END = 1, PULL_RELEASE = 2, PULL_RESET = 3;
    private String[] mPullCallbacks = PULL_CALLBACKS[0];
    private FrameLayout mHeaderContainer;
    private View mOverScrollHeader;
    private OverScrollViewListener mOverScrollListener;
    private int mHeaderHeight;
    private int mVisibleHeight;
    private int mState = STATE_IDLE;
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The header shown by pulling the list down at its top. */
    public void setOverScrollHeader(View header) {
        if (mHeaderContainer == null) {
            mHeaderContainer = new FrameLayout(getContext());
            mHeaderContainer.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addHeaderView(mHeaderContainer, null, false);
        }
        mHeaderContainer.removeAllViews();
        mOverScrollHeader = header;
        if (header != null) {
            mHeaderContainer.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = Math.max(header.getMeasuredHeight(), 1);
        }
        setVisibleHeight(0);
    }

    /** The pull header is no row: the positions that the item listeners get, and read back, leave it out. */
    private int pullRows() {
        return mHeaderContainer == null ? 0 : 1;
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - pullRows(), id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(parent, view, position - pullRows(), id);
            }
        });
    }

    @Override
    public Object getItemAtPosition(int position) {
        return super.getItemAtPosition(position + pullRows());
    }

    public void setOverScrollListener(OverScrollViewListener listener) {
        mOverScrollListener = listener;
        mPullCallbacks = PULL_CALLBACKS[0];
        for (String[] names : PULL_CALLBACKS) {
            Method release = listener == null ? null : pullCallback(names[PULL_RELEASE]);
            if (release != null && release.getReturnType() == boolean.class && !release.getDeclaringClass().isInterface()) {
                mPullCallbacks = names;
                break;
            }
        }
    }

    private Method pullCallback(String name) {
        try {
            Method m = mOverScrollListener.getClass().getMethod(name, int.class, View.class, ListView.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Tells the listener a step of the pull under its own name; true when its release keeps the header open. */
    private boolean tell(int step) {
        if (mOverScrollListener == null) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(pullCallback(mPullCallbacks[step]).invoke(mOverScrollListener, 0, mOverScrollHeader, this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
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

    /** The list's "nothing here" note, above its rows; the note shows or hides itself. */
    public void addEmptyLayout(View view) {
        addHeaderView(view, null, false);
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    /** Closes the pull header, e.g. when its refresh is over. */
    public void springBackOverScrollHeaderView() {
        mState = STATE_IDLE;
        setVisibleHeight(0);
    }

    public void hideOverScrollHeader() {
        springBackOverScrollHeaderView();
    }

    public void resetOverScrollHeader() {
        springBackOverScrollHeaderView();
    }

    private void setVisibleHeight(int height) {
        mVisibleHeight = Math.max(height, 0);
        if (mHeaderContainer != null) {
            ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
            lp.height = mVisibleHeight;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOverScrollHeader == null || mState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (atTop() && (mVisibleHeight > 0 || dy > 0)) {
                    setVisibleHeight(mVisibleHeight + (int) (dy / 2));
                    updatePullState();
                    if (mVisibleHeight > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mState != STATE_IDLE) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updatePullState() {
        if (mVisibleHeight == 0) {
            if (mState != STATE_IDLE) {
                tell(PULL_RESET);
            }
            mState = STATE_IDLE;
        } else if (mVisibleHeight >= mHeaderHeight) {
            if (mState != STATE_FULL) {
                mState = STATE_FULL;
                tell(PULL_END);
            }
        } else if (mState != STATE_PARTIAL) {
            mState = STATE_PARTIAL;
            tell(PULL_START);
        }
    }

    private void release() {
        if (mState == STATE_FULL && tell(PULL_RELEASE)) {
            mState = STATE_REFRESHING;
            setVisibleHeight(mHeaderHeight);
            return;
        }
        if (mState == STATE_PARTIAL) {
            tell(PULL_RESET);
        }
        springBackOverScrollHeaderView();
    }
}
