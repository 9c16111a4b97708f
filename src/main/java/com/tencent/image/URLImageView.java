package com.tencent.image;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
public class URLImageView extends ImageView {
    public URLImageView(Context c) { super(c); }
    public URLImageView(Context c, AttributeSet a) { super(c, a); }
}
