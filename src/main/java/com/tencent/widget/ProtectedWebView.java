package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ProtectedWebView extends android.webkit.WebView  {
    public ProtectedWebView(Context c) { super(c); }
    public ProtectedWebView(Context c, AttributeSet a) { super(c, a); }
}
