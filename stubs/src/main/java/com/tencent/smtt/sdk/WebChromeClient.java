// Stand-in for the browser kernel SDK's chrome client: the kernel's WebView gives its
// android.webkit.WebView a platform chrome client for it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
