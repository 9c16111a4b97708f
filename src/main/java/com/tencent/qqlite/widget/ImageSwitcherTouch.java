package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ImageSwitcherTouch extends android.widget.Gallery  {
    public ImageSwitcherTouch(Context c) { super(c); }
    public ImageSwitcherTouch(Context c, AttributeSet a) { super(c, a); }
}
