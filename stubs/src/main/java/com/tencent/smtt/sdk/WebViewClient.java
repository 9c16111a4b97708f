// Stand-in for the browser kernel SDK's web view client: the page callbacks that the kernel's
// WebView hands on from its android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}
}
