package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class LongClickLayout extends android.widget.LinearLayout  {
    public LongClickLayout(Context c) { super(c); }
    public LongClickLayout(Context c, AttributeSet a) { super(c, a); }
}
