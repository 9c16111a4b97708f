package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.config.ResourcePluginListener;

/** The plug-in list changed: the main screen's marks are shown again. */
public class MainResourceListener implements ResourcePluginListener {
    private final MainActivity activity;

    public MainResourceListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onResourcePluginChanged(byte state) {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_LEBA_NEWPLUG);
    }
}
