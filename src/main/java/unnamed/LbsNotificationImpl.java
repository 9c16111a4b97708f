package unnamed;

import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.QLBSService;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Takes a finished location: stores its device data and LBSInfo in the runtime (both null when
 * nothing was found), then wakes the request that waits on lbsService.
 */
public class LbsNotificationImpl implements QLBSNotification {
    private final QQAppInterface app;

    public LbsNotificationImpl(QQAppInterface app) {
        this.app = app;
    }

    public void onLocationNotification(int result) {
        QLBSService service = app.lbsService;
        if (result == RESULT_OK) {
            app.locationBytes = service.getDeviceData();
            app.lbsInfo = QQAppInterface.callBuildLbsInfo(app, service.getEngine());
        }
        synchronized (service) {
            service.notifyAll();
        }
    }
}
