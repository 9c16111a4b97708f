package com.tencent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout that tells its OnLayoutLongClickListener of a long press inside its valid area (the
 * view set by setValidAreaView / setValidAreaId; the whole layout when none), even when a child
 * takes the touches.
 */
public class LongClickLayout extends RelativeLayout {
    private OnLayoutLongClickListener mListener;
    private View mValidArea;
    private int mValidAreaId = View.NO_ID;
    private final Rect mRect = new Rect();
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLayoutLongClick();
            }
        }
    };

    public LongClickLayout(Context context) {
        super(context);
    }

    public LongClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutLongClickListener(OnLayoutLongClickListener listener) {
        mListener = listener;
    }

    public void setValidAreaView(View view) {
        mValidArea = view;
    }

    public void setValidAreaId(int id) {
        mValidAreaId = id;
    }

    private boolean inValidArea(MotionEvent ev) {
        View area = mValidArea != null ? mValidArea : mValidAreaId != View.NO_ID ? findViewById(mValidAreaId) : this;
        if (area == null) {
            return false;
        }
        int[] me = new int[2], it = new int[2];
        getLocationOnScreen(me);
        area.getLocationOnScreen(it);
        mRect.set(it[0] - me[0], it[1] - me[1], it[0] - me[0] + area.getWidth(), it[1] - me[1] + area.getHeight());
        return mRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mLongPress);
                if (mListener != null && inValidArea(ev)) {
                    postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inValidArea(ev)) {
                    removeCallbacks(mLongPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
