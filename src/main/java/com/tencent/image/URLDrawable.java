package com.tencent.image;
import android.graphics.drawable.Drawable;
public class URLDrawable extends ProxyDrawable {
    public static boolean DEBUG;
    public static final int SUCCESSED = 1;
    public URLDrawable(Drawable d) { super(d); }
    public static class URLDrawableOptions { public static URLDrawableOptions obtain() { return new URLDrawableOptions(); } }
    public interface URLDrawableListener {}
    public interface URLDrawableListener2 {}
}
