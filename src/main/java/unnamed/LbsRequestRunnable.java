package unnamed;

import com.tencent.qqlite.app.QQAppInterface;

/** Starts, on the main thread, the location whose LBSInfo requestLbsInfo waits for. */
public class LbsRequestRunnable implements Runnable {
    private final QQAppInterface app;

    public LbsRequestRunnable(QQAppInterface app) {
        this.app = app;
    }

    public void run() {
        app.lbsService.startLocation();
    }
}
