package unnamed;

import android.os.Bundle;

import com.tencent.qqlite.app.QQInitHandler;

import mqq.observer.BusinessObserver;

/** The server time came: the message clock is set by it. */
public class TimeCorrectCallback implements BusinessObserver {
    private final QQInitHandler h;

    public TimeCorrectCallback(QQInitHandler h) {
        this.h = h;
    }

    public void onReceive(int type, boolean isSuccess, Bundle b) {
        long serverTime = b == null ? 0 : b.getLong("serverTime");
        if (isSuccess && serverTime > 0) {
            h.app.getMsgHandler().getMessageCache().saveOnlineMsgTime((int) (serverTime / 1000));
        }
    }
}
