package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.widget.GridViewForScrollView;

/** A grid as tall as all its rows (e.g. the member grid inside a settings list). */
public class MyGridView extends GridViewForScrollView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
