package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled a little past its ends and springs back.
 */
public class BounceScrollView extends ScrollView {
    private final int mMaxOverScroll;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOverScroll = (int) (60 * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScroll, isTouchEvent);
    }

    /** Scrolls smoothly to the position. */
    public void bounceScrollTo(int x, int y) {
        smoothScrollTo(x, y);
    }

    /** Jumps to the position. */
    public void scrollToOffset(int x, int y) {
        scrollTo(x, y);
    }
}
