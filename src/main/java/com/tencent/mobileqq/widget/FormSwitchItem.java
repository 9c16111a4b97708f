package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class FormSwitchItem extends android.widget.RelativeLayout  {
    public FormSwitchItem(Context c) { super(c); }
    public FormSwitchItem(Context c, AttributeSet a) { super(c, a); }
}
