package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.MessageObserver;

/** Messages arrived or were sent: the unread count of the conversation tab follows. */
public class MessageObserverImpl extends MessageObserver {
    private final MainActivity activity;

    public MessageObserverImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPullStart(boolean isSuccess) {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV);
    }

    @Override
    protected void onPullFinish(boolean isSuccess) {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV);
    }

    @Override
    protected void onMessageSent(String userUin, int recvType, int customId) {
        activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV);
    }
}
