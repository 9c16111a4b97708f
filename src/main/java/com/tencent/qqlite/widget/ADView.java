package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ADView extends android.widget.LinearLayout  {
    public ADView(Context c) { super(c); }
    public ADView(Context c, AttributeSet a) { super(c, a); }
}
