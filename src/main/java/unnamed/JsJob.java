package unnamed;

import android.webkit.WebView;

import com.tencent.open.download.WebViewDownloadListener;

/** A script call to run in a page: the web view and its "javascript:" url. */
public class JsJob {
	public WebView webView;
	public String url;

	public JsJob(WebViewDownloadListener listener, Object unused) {
	}
}
