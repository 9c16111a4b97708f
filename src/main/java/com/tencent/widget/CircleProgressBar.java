package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class CircleProgressBar extends android.view.View  {
    public CircleProgressBar(Context c) { super(c); }
    public CircleProgressBar(Context c, AttributeSet a) { super(c, a); }
}
