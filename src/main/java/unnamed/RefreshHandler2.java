package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.QQBroadcastActivity;

/** Message 1010 reads the broadcast messages again into the list. */
public class RefreshHandler2 extends Handler {
    private final QQBroadcastActivity activity;

    public RefreshHandler2(QQBroadcastActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1010 && activity.adapter != null && !activity.isFinishing()) {
            activity.adapter.changeCursor(activity.getCursor());
        }
    }
}
