package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/** Once the splash of the main screen has the focus, the main screen goes on after it. */
public class PostFocusRunnable implements Runnable {
    private final MainActivity activity;

    public PostFocusRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isFinishing() && !activity.mainStarted) {
            activity.mainStarted = true;
            activity.continueAfterSplash();
        }
    }
}
