package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs (its children): a tap selects a tab and tells the OnSwitchTabListener.
 */
public class CustomedTabWidget extends LinearLayout {
    private int mCurrentTab = -1;
    private OnSwitchTabListener mListener;

    public interface OnSwitchTabListener {
        void onSwitchTab(int index);
    }

    public CustomedTabWidget(Context context) {
        super(context);
    }

    public CustomedTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchTabListener(OnSwitchTabListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> {
            int i = indexOfChild(v);
            if (i >= 0 && i != mCurrentTab) {
                setCurrentTab(i);
                if (mListener != null) {
                    mListener.onSwitchTab(i);
                }
            }
        });
    }

    /** Selects the tab, without telling the listener. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mCurrentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getCurrentTabIndex() {
        return mCurrentTab;
    }
}
