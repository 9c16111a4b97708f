package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/** After the main screen first has the focus: asks for the friends on line. */
public class DelayedMainInitRunnable implements Runnable {
    private final MainActivity activity;

    public DelayedMainInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isFinishing()) {
            activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_GET_ONLINE_FRIENDS);
        }
    }
}
