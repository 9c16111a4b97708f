package unnamed;

import com.tencent.qqlite.activity.PlugMgrActivity;

/** Reads the plug-ins off the UI thread, then the list shows them. */
public class PlugListObserver implements Runnable {
    private final PlugMgrActivity activity;

    public PlugListObserver(PlugMgrActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadPlugs();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!activity.isFinishing()) {
                    activity.buildViewData();
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
