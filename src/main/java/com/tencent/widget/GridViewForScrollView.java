package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A GridView as tall as all its rows, for use inside a ScrollView. */
public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context) {
        super(context);
        setScrollMode(SCROLL_MODE_EXPAND);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollMode(SCROLL_MODE_EXPAND);
    }
}
