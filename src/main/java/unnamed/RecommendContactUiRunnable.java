package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;

/** Shows the unread count in the back label again, on the main thread. */
public class RecommendContactUiRunnable implements Runnable {
    private final RecommendContactActivity a;

    public RecommendContactUiRunnable(RecommendContactActivity a) {
        this.a = a;
    }

    public void run() {
        a.updateLeftTitle();
    }
}
