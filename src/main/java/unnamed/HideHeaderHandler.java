package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

/** Message 1 of the troop files: the pull-down header, having shown the refresh's result, goes back to its pull state. */
public class HideHeaderHandler extends Handler {
    private final TroopFileBroswerActivity activity;

    public HideHeaderHandler(TroopFileBroswerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.overScrollHeader != null) {
            activity.overScrollHeader.showPullToRefresh(activity.lastRefreshTime);
        }
    }
}
