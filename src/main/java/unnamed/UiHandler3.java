package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.Conversation;

/** The messages of the conversation tab: list refreshes, banners, tips, the loading state and the pull refresh's end. */
public class UiHandler3 extends Handler {
    private final Conversation conversation;

    public UiHandler3(Conversation conversation) {
        super(Looper.getMainLooper());
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg) {
        if (conversation.getActivity() == null || conversation.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
        case Conversation.MSG_UPDATE_ITEM:
        case Conversation.MSG_UPDATE_TROOP:
        case Conversation.MSG_UPDATE_FRIENDLIST:
        case Conversation.MSG_CHECK_SWITCH_RECENT:
        case Conversation.MSG_REFRESH_TROOPLIST:
        case Conversation.MSG_REFRESH_RECENT:
        case Conversation.MSG_NEED_REFLESH_LIST:
            conversation.scheduleRefresh();
            break;
        case Conversation.MSG_DEL_MSG_HISTORY:
            conversation.refreshRecentList();
            break;
        case Conversation.MSG_REFRESH_PUSHBANNER:
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_All_SUC:
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_SUC:
        case Conversation.MSG_INVISIABLE_PUSHBANNER:
        case Conversation.MSG_VISIABLE_PUSHBANNER:
            conversation.bannerHandler.handleMessage(msg);
            break;
        case Conversation.MSG_UPGRADE_INFO_SHOW:
        case Conversation.MSG_UPGRADE_INFO_HIDE:
            conversation.hasUpgradeTip = msg.what == Conversation.MSG_UPGRADE_INFO_SHOW;
            conversation.updateBannerState(null);
            break;
        case Conversation.MSG_UPDATE_HEADER:
            conversation.onNetworkStateChanged(msg);
            break;
        case Conversation.MSG_UPDATE_STATUS_INFO:
            conversation.updateLoadingState();
            break;
        case Conversation.MSG_UPDATE_BOTTOM_UI:
            conversation.updateBackToTop();
            break;
        case Conversation.MSG_REFLESH_LIST_END:
        case Conversation.MSG_REFLESH_LIST_ERROR:
            removeMessages(Conversation.MSG_REFLESH_LIST_ERROR);
            if (conversation.isRefreshingRecent) {
                conversation.isRefreshingRecent = false;
                conversation.pullRefreshHeader.showRefreshResult(msg.what == Conversation.MSG_REFLESH_LIST_END ? 0 : 1);
                conversation.recentListView.springBackOverScrollHeaderView();
            }
            conversation.updateLoadingState();
            break;
        default:
            break;
        }
    }
}
