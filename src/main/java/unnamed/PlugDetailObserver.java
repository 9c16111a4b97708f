package unnamed;

import com.tencent.qqlite.activity.PlugDetailActivity;

/** Reads the plug-in of the detail screen off the UI thread, then shows it. */
public class PlugDetailObserver implements Runnable {
    private final PlugDetailActivity activity;

    public PlugDetailObserver(PlugDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadPlug();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!activity.isFinishing()) {
                    activity.refreshView();
                }
            }
        });
    }
}
