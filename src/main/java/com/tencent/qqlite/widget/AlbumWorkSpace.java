package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public abstract class AlbumWorkSpace extends android.view.ViewGroup  {
    public AlbumWorkSpace(Context c) { super(c); }
    public AlbumWorkSpace(Context c, AttributeSet a) { super(c, a); }
}
