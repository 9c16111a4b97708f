package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.SecSigObserver;
import com.tencent.mobileqq.widget.QQToast;

/** A failed check of the app's signature is shown on the main screen with the server's message. */
public class SecSigObserverImpl extends SecSigObserver {
    private final MainActivity activity;

    public SecSigObserverImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSecSigChecked(boolean valid, String message) {
        if (!valid && message != null && !activity.isFinishing()) {
            QQToast.makeText(activity, message, 1).show();
        }
    }
}
