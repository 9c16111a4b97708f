package unnamed;

import com.tencent.mobileqq.msf.sdk.handler.INetInfoHandler;
import com.tencent.qqlite.app.NetworkConditionNotifier;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Tells the runtime about the connection: when it is back, the screen that waits for it is told and
 * the server config and the messages missed meanwhile are fetched (checkAndInitServer).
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
        app.checkAndInitServer();
    }

    public void onNetDisconnected() {
        app.onStateChanged(true);
    }
}
