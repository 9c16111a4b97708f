package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ImageViewTouche extends android.widget.ImageView  {
    public ImageViewTouche(Context c) { super(c); }
    public ImageViewTouche(Context c, AttributeSet a) { super(c, a); }
}
