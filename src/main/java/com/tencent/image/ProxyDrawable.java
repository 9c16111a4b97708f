package com.tencent.image;
import android.graphics.drawable.Drawable;
public class ProxyDrawable extends Drawable {
    protected Drawable mCurrDrawable;
    public ProxyDrawable(Drawable d) { mCurrDrawable = d; }
    public void draw(android.graphics.Canvas c) {}
    public void setAlpha(int a) {}
    public void setColorFilter(android.graphics.ColorFilter f) {}
    public int getOpacity() { return 0; }
}
