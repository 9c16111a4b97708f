package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class PinnedDividerListView extends com.tencent.widget.ListView  {
    public PinnedDividerListView(Context c) { super(c); }
    public PinnedDividerListView(Context c, AttributeSet a) { super(c, a); }
}
