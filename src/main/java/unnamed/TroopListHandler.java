package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * The troop list's main-thread messages: 1 closes the pull-refresh header once its result was
 * shown, 2 (no network, nothing was asked) shows the refresh as failed and closes it after a while.
 */
public class TroopListHandler extends Handler {
    private final TroopListActivity activity;

    public TroopListHandler(TroopListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.listView.springBackOverScrollHeaderView();
        } else if (msg.what == 2) {
            activity.refreshHeader.showRefreshResult(1);
            sendEmptyMessageDelayed(1, 1200);
        }
    }
}
