/*
 * Tracks page loading in the rich media web view: when a page finishes, any script queued on the
 * activity runs through a javascript: URL and the activity is marked ready.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.mobileqq.favorites.activity.RichMediaActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class RichMediaWebViewClient extends WebViewClient
{
	final RichMediaActivity activity;

	public RichMediaWebViewClient(RichMediaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (!(RichMediaActivity.isPageReady(this.activity)))
			;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// The queued script is cleared after one run, so later page loads do not run it again.
		if (this.activity.pendingScripts != null)
		{
			this.activity.webView.loadUrl("javascript:"
					+ this.activity.pendingScripts);
			this.activity.pendingScripts = null;
		}
		this.activity.pageReady = true;
	}
}
