package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class CirclePageIndicator extends android.view.View  {
    public CirclePageIndicator(Context c) { super(c); }
    public CirclePageIndicator(Context c, AttributeSet a) { super(c, a); }
}
