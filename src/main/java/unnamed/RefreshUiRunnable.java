package unnamed;

import com.tencent.qqlite.activity.HelloListActivity;

/** A greeting came: the back button's unread count and the list are shown again. */
public class RefreshUiRunnable implements Runnable {
    private final HelloListActivity activity;

    public RefreshUiRunnable(HelloListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isFinishing()) {
            activity.updateLeftView();
            activity.adapter.changeCursor(activity.loadRecentCursor());
        }
    }
}
