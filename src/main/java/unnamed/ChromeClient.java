package unnamed;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The troop page's progress in the bar, its title in the title bar (plain pages), and its location asks granted (the page places the troop). */
public class ChromeClient extends WebChromeClient {
    private final TroopSeedActivity a;

    public ChromeClient(TroopSeedActivity a, Object unused) {
        this.a = a;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        a.progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            a.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (a.webType != 1 && title != null) {
            a.setTitle(title);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
