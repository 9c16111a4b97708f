package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class PullRefreshHeader extends android.widget.RelativeLayout  {
    public PullRefreshHeader(Context c) { super(c); }
    public PullRefreshHeader(Context c, AttributeSet a) { super(c, a); }
}
