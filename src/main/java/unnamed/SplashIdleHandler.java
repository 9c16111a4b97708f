package unnamed;

import android.os.MessageQueue;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.activity.SplashActivity;

/** Waits, while the splash screen is idle, for the start-up check; then runs the splash or shows the failure layout. */
public class SplashIdleHandler implements MessageQueue.IdleHandler {
    private final SplashActivity activity;

    public SplashIdleHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public boolean queueIdle() {
        String result = BaseApplicationImpl.sInjectResult;
        if (result == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if ("Success".equals(result)) {
            activity.initCore(null);
        } else {
            activity.setContentView(2130903186);
        }
        return false;
    }
}
