package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;

/**
 * The loading of a mall page: the progress bar while it loads, and the times and the error of
 * the load (pageType 2 loaded, 3 failed) that the home page reports when it closes.
 */
public class EmojiMallWebViewClient extends WebViewClient {
	private final EmojiMallBaseActivity activity;

	public EmojiMallWebViewClient(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadStartTime = System.currentTimeMillis();
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.finishTime = System.currentTimeMillis() - activity.openPageTime;
		if (activity.pageType != 3) {
			activity.pageType = 2;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.pageType = 3;
		activity.errorCode = errorCode;
		activity.pendingUrl = description;
		activity.pendingTitle = failingUrl;
		activity.finishTime = System.currentTimeMillis() - activity.openPageTime;
	}
}
