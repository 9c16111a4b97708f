package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public abstract class WorkSpaceView extends android.view.ViewGroup  {
    public WorkSpaceView(Context c) { super(c); }
    public WorkSpaceView(Context c, AttributeSet a) { super(c, a); }
}
