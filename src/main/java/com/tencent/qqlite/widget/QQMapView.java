package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class QQMapView extends android.widget.FrameLayout  {
    public QQMapView(Context c) { super(c); }
    public QQMapView(Context c, AttributeSet a) { super(c, a); }
}
