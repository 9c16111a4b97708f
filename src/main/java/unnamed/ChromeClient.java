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
    private final TroopSeedActivity activity;

    public ChromeClient(TroopSeedActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.webType != 1 && title != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        final String o = origin;
        final GeolocationPermissions.Callback cb = callback;
        new AlertDialog.Builder(activity)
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
