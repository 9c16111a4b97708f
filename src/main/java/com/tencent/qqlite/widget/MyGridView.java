package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class MyGridView extends android.widget.GridView  {
    public MyGridView(Context c) { super(c); }
    public MyGridView(Context c, AttributeSet a) { super(c, a); }
}
