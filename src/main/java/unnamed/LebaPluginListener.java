package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.config.ResourcePluginListener;

/** The plug-in list of the account start was read: its step goes on. */
public class LebaPluginListener implements ResourcePluginListener {
    private final QQInitHandler initHandler;

    public LebaPluginListener(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    public void onResourcePluginChanged(byte state) {
        if (initHandler.step == QQInitHandler.STEP_GETLEBA && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
