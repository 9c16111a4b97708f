package unnamed;

import android.view.ViewTreeObserver;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The web view was laid out: when its page moved in the history (it can go back now, or no longer), the back label follows. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TroopSeedActivity activity;
    private boolean couldGoBack;

    public GlobalLayoutListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        boolean canGoBack = activity.webView.canGoBack();
        if (canGoBack != couldGoBack) {
            couldGoBack = canGoBack;
            activity.updateLeftView();
        }
    }
}
