package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/** A refresh of the main screen's marks left pending until the screen is in front. */
public class PendingRunnable implements Runnable {
    private final MainActivity activity;

    public PendingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.isInForeground()) {
            activity.refreshUnreadBadge();
            activity.refreshUpgradeIcon();
        } else {
            activity.mainHandler.postDelayed(this, 500);
        }
    }
}
