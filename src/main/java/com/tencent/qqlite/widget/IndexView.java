package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class IndexView extends android.view.View  {
    public IndexView(Context c) { super(c); }
    public IndexView(Context c, AttributeSet a) { super(c, a); }
}
