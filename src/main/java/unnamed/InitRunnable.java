package unnamed;

import com.tencent.qqlite.app.QQAppInterface;

/** Builds the account's stores and message facade off the main thread when the runtime is created. */
public class InitRunnable implements Runnable {
    private final QQAppInterface app;

    public InitRunnable(QQAppInterface app) {
        this.app = app;
    }

    public void run() {
        app.initAccountData();
        app.initMessageCache();
        app.createNoMediaFile();
        app.refreshSosoSrvAddr();
    }
}
