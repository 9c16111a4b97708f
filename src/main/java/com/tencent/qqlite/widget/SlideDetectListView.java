package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.widget.AbsListView;
import com.tencent.widget.XListView;

/**
 * An XListView that detects a horizontal slide over a row (e.g. to show its delete button): the
 * OnSlideListener gets onSlideItem, and onSlideItemRelease when the row closes again on the next
 * touch or resetSlide(). It also tells an OnScrollToTopListener when the list comes back to its
 * top.
 */
public class SlideDetectListView extends XListView implements MotionViewSetter {
    private final int mTouchSlop;
    private OnSlideListener mSlideListener;
    private OnScrollToTopListener mScrollToTopListener;
    private AbsListView.OnScrollListener mScrollListener;
    private View mSlideView;
    private int mSlidePosition = INVALID_POSITION;
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private boolean mSliding;
    private int mScrollState;
    private boolean mLoadSearchViewAdd;

    public interface OnSlideListener {
        void onSlideItem(SlideDetectListView parent, View view, int position);

        void onSlideItemRelease(SlideDetectListView parent, View view, int position);
    }

    /** A scroll listener also told when the list is back at its top. */
    public interface OnScrollToTopListener extends AbsListView.OnScrollListener {
        void onScrollToTop();
    }

    public SlideDetectListView(Context context) {
        this(context, null);
    }

    public SlideDetectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (mScrollToTopListener != null) {
                    mScrollToTopListener.onScrollStateChanged(view, scrollState);
                    if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0
                            && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                        mScrollToTopListener.onScrollToTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                }
                if (mScrollToTopListener != null) {
                    mScrollToTopListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mSlideListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public AbsListView.OnScrollListener getSCrollListener() {
        return mScrollListener;
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {
        mScrollToTopListener = listener;
    }

    /** The scroll state last reported: 0 idle, 1 touch scroll, 2 fling. */
    public int getScrollState() {
        return mScrollState;
    }

    public int getVisibleCount() {
        return getChildCount() == 0 ? 0 : getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    public void setIsLoadSearchViewAdd(boolean added) {
        mLoadSearchViewAdd = added;
    }

    public boolean isLoadSearchViewAdd() {
        return mLoadSearchViewAdd;
    }

    /** Finishes the pull-to-refresh: the header closes. */
    public void finishRefresh() {
        springBackOverScrollHeaderView();
    }

    @Override
    public void setMotionView(View view, int position) {
        mSlideView = view;
        mSlidePosition = position;
    }

    /** Closes the row that is slid open, if any. */
    public void resetSlide() {
        View view = mSlideView;
        int position = mSlidePosition;
        mSlideView = null;
        mSlidePosition = INVALID_POSITION;
        if (view != null && mSlideListener != null) {
            mSlideListener.onSlideItemRelease(this, view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSliding = false;
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
            if (mSlideView != null) {
                boolean onSlidRow = mDownPosition - getHeaderViewsCount() == mSlidePosition;
                resetSlide();
                if (!onSlidRow) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideListener != null && mDownPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE && !mSliding) {
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    View row = getChildAt(mDownPosition - getFirstVisiblePosition());
                    if (row != null) {
                        mSliding = true;
                        mSlideView = row;
                        mSlidePosition = mDownPosition - getHeaderViewsCount();
                        row.setPressed(false);
                        mSlideListener.onSlideItem(this, row, mSlidePosition);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
            }
            if (mSliding) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mSliding = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
