package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SpinnerAdapter;

/**
 * The Android Gallery with the app's listeners; isScrolling tells whether it is being dragged or
 * is still flinging.
 */
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter> {
    private boolean mTouching;
    private boolean mFlinging;

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isScrolling() {
        return mTouching || mFlinging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mFlinging = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mFlinging = true;
        postOnAnimation(new Runnable() {
            private int mLastLeft = Integer.MIN_VALUE;

            @Override
            public void run() {
                // the fling is over once the items stop moving between two frames
                int left = getChildCount() > 0 ? getChildAt(0).getLeft() + getFirstVisiblePosition() * 100000 : 0;
                if (left == mLastLeft || mTouching) {
                    mFlinging = false;
                } else {
                    mLastLeft = left;
                    postOnAnimation(this);
                }
            }
        });
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(Listeners.click(this, listener));
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(Listeners.longClick(this, listener));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(Listeners.selected(this, listener));
    }
}
