package unnamed;

import android.os.Bundle;

import com.tencent.qqlite.app.QQInitHandler;

import mqq.observer.BusinessObserver;

/** The server time came: the message clock is set by it. */
public class TimeCorrectCallback implements BusinessObserver {
    private final QQInitHandler initHandler;

    public TimeCorrectCallback(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    public void onReceive(int type, boolean isSuccess, Bundle b) {
        long serverTime = b == null ? 0 : b.getLong("serverTime");
        if (isSuccess && serverTime > 0) {
            initHandler.app.getMsgHandler().getMessageCache().saveOnlineMsgTime((int) (serverTime / 1000));
        }
    }
}
