package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.ConfigObserver;

/** A new version is announced: the "me" tab shows the upgrade mark. */
public class MainConfigObserver extends ConfigObserver {
    private final MainActivity activity;

    public MainConfigObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onNewVersion(boolean isSuccess, long newVersion) {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_LEBA_NEWPLUG);
    }
}
