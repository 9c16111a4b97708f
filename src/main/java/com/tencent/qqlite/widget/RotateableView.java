package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class RotateableView extends android.view.View  {
    public RotateableView(Context c) { super(c); }
    public RotateableView(Context c, AttributeSet a) { super(c, a); }
}
