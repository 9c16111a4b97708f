package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class HorizontalListView extends android.widget.HorizontalScrollView  {
    public HorizontalListView(Context c) { super(c); }
    public HorizontalListView(Context c, AttributeSet a) { super(c, a); }
}
