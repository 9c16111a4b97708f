package unnamed;

import android.content.Intent;

import com.tencent.mobileqq.activity.MainActivity;

/** Opens the device-lock screen that the sign-in left pending. */
public class PushStartRunnable implements Runnable {
    private final MainActivity activity;

    public PushStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = activity.appRuntime.pendingIntent;
        if (intent != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }
}
