package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class BounceScrollView extends android.widget.ScrollView  {
    public BounceScrollView(Context c) { super(c); }
    public BounceScrollView(Context c, AttributeSet a) { super(c, a); }
}
