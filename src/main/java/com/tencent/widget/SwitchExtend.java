package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class SwitchExtend extends android.widget.Switch  {
    public SwitchExtend(Context c) { super(c); }
    public SwitchExtend(Context c, AttributeSet a) { super(c, a); }
}
