package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ShaderAnimLayout extends android.widget.RelativeLayout  {
    public ShaderAnimLayout(Context c) { super(c); }
    public ShaderAnimLayout(Context c, AttributeSet a) { super(c, a); }
}
