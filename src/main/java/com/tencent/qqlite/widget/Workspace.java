package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public abstract class Workspace extends android.view.ViewGroup  {
    public Workspace(Context c) { super(c); }
    public Workspace(Context c, AttributeSet a) { super(c, a); }
}
