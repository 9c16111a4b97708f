package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;

/**
 * Runs when the app stayed in the background for the whole delay (MSG_REPORT_BACKGROUND, 202020):
 * reports it and stops the friends' status push, which only the screens need.
 */
public class BackgroundHandler extends Handler {
    private static final int MSG_REPORT_BACKGROUND = 202020;
    private final QQAppInterface app;

    public BackgroundHandler(QQAppInterface app, Looper looper) {
        super(looper);
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REPORT_BACKGROUND) {
            StatisticCollector.getInstance(app.getApp()).reportAppState(app, true);
            QQAppInterface.callUnregisterStatusPush(app, app.getApp());
        }
    }
}
