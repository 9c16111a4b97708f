package unnamed;

import com.tencent.mobileqq.msf.sdk.handler.INetInfoHandler;
import com.tencent.qqlite.app.MsgJobHandler;
import com.tencent.qqlite.app.NetworkConditionNotifier;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Tells the runtime about the connection: when it is back, the screen that waits for it is told and
 * the messages missed meanwhile are pulled (the reconnect job).
 */
public class AppNetInfoHandler implements INetInfoHandler {
    private final QQAppInterface app;

    public AppNetInfoHandler(QQAppInterface app) {
        this.app = app;
    }

    public void onNetConnected(boolean wifi, String name) {
        app.onStateChanged(false);
        NetworkConditionNotifier notifier = app.networkConditionNotifier;
        if (notifier != null) {
            notifier.onConnOpened();
        }
        if (app.msgJobHandler != null && app.isLogin()) {
            app.msgJobHandler.startMsgJob(MsgJobHandler.JOB_TYPE_NET_RECONNECT);
        }
    }

    public void onNetDisconnected() {
        app.onStateChanged(true);
    }
}
