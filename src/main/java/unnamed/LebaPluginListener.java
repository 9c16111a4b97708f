package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.config.ResourcePluginListener;

/** The plug-in list of the account start was read: its step goes on. */
public class LebaPluginListener implements ResourcePluginListener {
    private final QQInitHandler h;

    public LebaPluginListener(QQInitHandler h) {
        this.h = h;
    }

    public void onResourcePluginChanged(byte state) {
        if (h.step == QQInitHandler.STEP_GETLEBA && h.subState == 1) {
            h.nextStep();
        }
    }
}
