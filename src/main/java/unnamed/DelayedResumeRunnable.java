package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/** Shortly after the main screen resumes: the unread count and the upgrade mark are shown again. */
public class DelayedResumeRunnable implements Runnable {
    private final MainActivity activity;

    public DelayedResumeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.isInForeground()) {
            activity.refreshUnreadBadge();
            activity.refreshUpgradeIcon();
        }
    }
}
