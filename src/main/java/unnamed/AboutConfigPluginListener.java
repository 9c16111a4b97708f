package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.config.ResourcePluginListener;

/** The "about" list of the account start was read: its step goes on. */
public class AboutConfigPluginListener implements ResourcePluginListener {
    private final QQInitHandler h;

    public AboutConfigPluginListener(QQInitHandler h) {
        this.h = h;
    }

    public void onResourcePluginChanged(byte state) {
        if (h.step == QQInitHandler.STEP_GET_ABOUT && h.subState == 1) {
            h.nextStep();
        }
    }
}
