package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class Switch extends android.widget.Switch  {
    public Switch(Context c) { super(c); }
    public Switch(Context c, AttributeSet a) { super(c, a); }
}
