package unnamed;

import com.tencent.qqlite.app.QQAppInterface;

/** Starts, on the main thread, the location whose device data requestLocationBytes waits for. */
public class LocationRunnable implements Runnable {
    private final QQAppInterface app;

    public LocationRunnable(QQAppInterface app) {
        this.app = app;
    }

    public void run() {
        app.lbsService.startLocation();
    }
}
