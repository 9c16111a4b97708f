package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.QZoneManager;

/**
 * The space app cleared its unread feeds ("com.tencent.qzone.cleanunreadcount", the feed type in
 * "clean_unread_feed_type"): the count is fetched again, so the tab shows what is left.
 */
public class QzoneCountReceiver extends BroadcastReceiver {
    private final QQAppInterface app;

    public QzoneCountReceiver(QQAppInterface app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        QLog.d("QzoneCountReceiver", 2, "clean unread type " + intent.getIntExtra("clean_unread_feed_type", -1));
        QZoneManager manager = (QZoneManager) app.getManager(QQAppInterface.QZONE_MANAGER);
        if (manager != null && app.isLogin()) {
            manager.getFeedCount(app.getAccount(), app.getSid());
        }
    }
}
