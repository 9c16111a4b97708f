package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.config.ResourcePluginListener;

/** The "about" list of the account start was read: its step goes on. */
public class AboutConfigPluginListener implements ResourcePluginListener {
    private final QQInitHandler initHandler;

    public AboutConfigPluginListener(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    public void onResourcePluginChanged(byte state) {
        if (initHandler.step == QQInitHandler.STEP_GET_ABOUT && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
