package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of main tabs; a finger sliding over it tells the onTabWidgetTouchMoveListener each tab
 * it moves onto.
 */
public class QQTabWidget extends LinearLayout {
    private onTabWidgetTouchMoveListener mListener;
    private int mTouchedTab = -1;

    public interface onTabWidgetTouchMoveListener {
        void onTabWidgetTouchMove(int tabIndex);
    }

    public QQTabWidget(Context context) {
        super(context);
    }

    public QQTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabWidgetMoveListener(onTabWidgetTouchMoveListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (ev.getX() >= tab.getLeft() && ev.getX() < tab.getRight()) {
                    if (i != mTouchedTab) {
                        mTouchedTab = i;
                        if (action == MotionEvent.ACTION_MOVE && mListener != null) {
                            mListener.onTabWidgetTouchMove(i);
                        }
                    }
                    break;
                }
            }
        } else {
            mTouchedTab = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
