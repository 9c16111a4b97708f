package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class FadeIconImageView extends android.widget.ImageView  {
    public FadeIconImageView(Context c) { super(c); }
    public FadeIconImageView(Context c, AttributeSet a) { super(c, a); }
}
