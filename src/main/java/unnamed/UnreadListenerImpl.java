package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.MsgTabUnreadListener;

/** The unread count changed: the conversation tab shows it. */
public class UnreadListenerImpl implements MsgTabUnreadListener {
    private final MainActivity activity;

    public UnreadListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    public void onUnreadChanged() {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV);
    }
}
