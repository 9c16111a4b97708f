package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;

/** Shows the unread count in the back label again, on the main thread. */
public class RecommendContactUiRunnable implements Runnable {
    private final RecommendContactActivity activity;

    public RecommendContactUiRunnable(RecommendContactActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.updateLeftTitle();
    }
}
