package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class CustomedTabWidget extends android.widget.TabWidget  {
    public CustomedTabWidget(Context c) { super(c); }
    public CustomedTabWidget(Context c, AttributeSet a) { super(c, a); }
}
