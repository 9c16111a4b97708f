package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class HorizontalWheelView extends android.view.View  {
    public HorizontalWheelView(Context c) { super(c); }
    public HorizontalWheelView(Context c, AttributeSet a) { super(c, a); }
}
