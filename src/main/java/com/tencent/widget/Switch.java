package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app's on/off switch. */
public class Switch extends android.widget.Switch {
    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
