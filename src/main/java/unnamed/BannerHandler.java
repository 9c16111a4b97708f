package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.Conversation;

/** The push banners of the conversation tab: their download states and their showing by orientation. */
public class BannerHandler extends Handler {
    private final Conversation conversation;

    public BannerHandler(Conversation conversation) {
        super(Looper.getMainLooper());
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case Conversation.MSG_REFRESH_PUSHBANNER:
            conversation.bPushBannerState = 3;
            show(msg);
            break;
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_All_SUC:
            conversation.hasPushBanner = true;
            conversation.bPushBannerState = 5;
            show(msg);
            break;
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_SUC:
            conversation.hasPushBanner = true;
            conversation.bPushBannerState = 4;
            show(msg);
            break;
        case Conversation.MSG_INVISIABLE_PUSHBANNER:
            conversation.bannerContainer.setPadding(0, -1, 0, 0);
            break;
        case Conversation.MSG_VISIABLE_PUSHBANNER:
            conversation.bannerContainer.setPadding(0, 0, 0, 0);
            break;
        default:
            break;
        }
    }

    /** The tab shows the banner now, or when it is back (QQAppInterface.pendingBannerMessage). */
    private void show(Message msg) {
        if (conversation.isResumed) {
            conversation.updateBannerState(msg);
        } else {
            conversation.app.pendingBannerMessage = Message.obtain(msg);
        }
    }
}
