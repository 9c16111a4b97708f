package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;

/** The main screen's UI messages: the marks of the tabs and the request of the friends on line. */
public class MainHandler extends Handler {
    protected final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || activity.appRuntime == null) {
            return;
        }
        switch (msg.what) {
        case MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV:
            activity.refreshUnreadBadge();
            break;
        case MainActivity.ACTION_SHOW_TAB_NOTIFY_LEBA_NEWPLUG:
            activity.refreshUpgradeIcon();
            break;
        case MainActivity.ACTION_GET_ONLINE_FRIENDS:
            ((FriendListHandler) activity.appRuntime.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).getFriendList(false);
            removeMessages(MainActivity.ACTION_GET_ONLINE_FRIENDS);
            sendEmptyMessageDelayed(MainActivity.ACTION_GET_ONLINE_FRIENDS, MainActivity.MAX_GET_ONLINE_FRIENDS_DURATION);
            break;
        default:
            break;
        }
    }
}
