package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The troop page's progress in the bar, its title in the title bar (plain pages), and its location asks put to the user (the page places the troop). */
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
        final String o = origin;
        final GeolocationPermissions.Callback cb = callback;
        new AlertDialog.Builder(a)
                .setMessage(o + " wants to use your location.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cb.invoke(o, true, false);
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cb.invoke(o, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
