package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class SlideDetectListView extends com.tencent.widget.ListView  {
    public SlideDetectListView(Context c) { super(c); }
    public SlideDetectListView(Context c, AttributeSet a) { super(c, a); }
}
