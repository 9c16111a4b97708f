package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Banners that take turns: a Workspace of banner screens which, while scrolling is started, moves
 * on to the next banner every SCROLL_INTERVAL ms (the user can also swipe).
 */
public class ADView extends FrameLayout {
    private static final long SCROLL_INTERVAL = 5000;
    private final Workspace mWorkspace;
    private boolean mScrolling;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mWorkspace.getChildCount();
            if (mScrolling) {
                if (count > 1) {
                    mWorkspace.snapToScreen((mWorkspace.getCurrentScreen() + 1) % count);
                }
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWorkspace = new Workspace(context);
        addView(mWorkspace, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds the banner at the index (beyond the end: last). */
    public void addBanner(FrameLayout banner, int index) {
        mWorkspace.addView(banner, Math.min(Math.max(index, 0), mWorkspace.getChildCount()));
    }

    public void clearBanners() {
        mWorkspace.removeAllViews();
        mWorkspace.setCurrentScreen(0);
    }


    public void startScroll() {
        removeCallbacks(mNext);
        mScrolling = true;
        postDelayed(mNext, SCROLL_INTERVAL);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
