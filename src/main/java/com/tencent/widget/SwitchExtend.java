package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A Switch that also tells an OnSwitchListener when the user flips it (not when the code calls
 * setChecked).
 */
public class SwitchExtend extends Switch {
    private OnSwitchListener mSwitchListener;

    public interface OnSwitchListener {
        void onSwitch(SwitchExtend view, boolean isChecked);
    }

    public SwitchExtend(Context context) {
        super(context);
    }

    public SwitchExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mSwitchListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mSwitchListener != null) {
            mSwitchListener.onSwitch(this, isChecked());
        }
        return handled;
    }

    /** A drag of the thumb sets the new state here, without performClick. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasChecked = isChecked();
        boolean handled = super.onTouchEvent(event);
        if (wasChecked != isChecked() && mSwitchListener != null) {
            mSwitchListener.onSwitch(this, isChecked());
        }
        return handled;
    }
}
