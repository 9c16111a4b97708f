package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ImageProgressCircle extends android.view.View  {
    public ImageProgressCircle(Context c) { super(c); }
    public ImageProgressCircle(Context c, AttributeSet a) { super(c, a); }
}
