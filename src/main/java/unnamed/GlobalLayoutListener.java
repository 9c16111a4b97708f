package unnamed;

import android.view.ViewTreeObserver;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The web view was laid out: when its page moved in the history (it can go back now, or no longer), the back label follows. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TroopSeedActivity a;
    private boolean couldGoBack;

    public GlobalLayoutListener(TroopSeedActivity a) {
        this.a = a;
    }

    public void onGlobalLayout() {
        boolean canGoBack = a.webView.canGoBack();
        if (canGoBack != couldGoBack) {
            couldGoBack = canGoBack;
            a.updateLeftView();
        }
    }
}
