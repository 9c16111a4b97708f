package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The troop pages: addresses of the app's own steps are handled by the screen, the others load with the progress shown. */
public class PageWebViewClient extends WebViewClient {
    private final TroopSeedActivity activity;

    public PageWebViewClient(TroopSeedActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        activity.updateLeftView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showErrorView(true);
    }
}
