package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView for pages from the network: it cannot read local files, and the system's own script
 * interfaces are taken off it.
 */
public class ProtectedWebView extends WebView {
    public ProtectedWebView(Context context) {
        super(context);
        protect();
    }

    public ProtectedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        protect();
    }

    private void protect() {
        getSettings().setAllowFileAccess(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
