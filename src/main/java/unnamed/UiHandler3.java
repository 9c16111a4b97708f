package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.Conversation;

/** The messages of the conversation tab: list refreshes, banners, tips, the loading state and the pull refresh's end. */
public class UiHandler3 extends Handler {
    private final Conversation c;

    public UiHandler3(Conversation c) {
        super(Looper.getMainLooper());
        this.c = c;
    }

    @Override
    public void handleMessage(Message msg) {
        if (c.getActivity() == null || c.getActivity().isFinishing()) {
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
            c.scheduleRefresh();
            break;
        case Conversation.MSG_DEL_MSG_HISTORY:
            c.refreshRecentList();
            break;
        case Conversation.MSG_REFRESH_PUSHBANNER:
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_All_SUC:
        case Conversation.MSG_DOWNLOAD_PUSHBANNER_SUC:
        case Conversation.MSG_INVISIABLE_PUSHBANNER:
        case Conversation.MSG_VISIABLE_PUSHBANNER:
            c.bannerHandler.handleMessage(msg);
            break;
        case Conversation.MSG_UPGRADE_INFO_SHOW:
        case Conversation.MSG_UPGRADE_INFO_HIDE:
            c.hasUpgradeTip = msg.what == Conversation.MSG_UPGRADE_INFO_SHOW;
            c.updateBannerState(null);
            break;
        case Conversation.MSG_UPDATE_HEADER:
            c.onNetworkStateChanged(msg);
            break;
        case Conversation.MSG_UPDATE_STATUS_INFO:
            c.updateLoadingState();
            break;
        case Conversation.MSG_UPDATE_BOTTOM_UI:
            c.updateBackToTop();
            break;
        case Conversation.MSG_REFLESH_LIST_END:
        case Conversation.MSG_REFLESH_LIST_ERROR:
            removeMessages(Conversation.MSG_REFLESH_LIST_ERROR);
            if (c.isRefreshingRecent) {
                c.isRefreshingRecent = false;
                c.pullRefreshHeader.showRefreshResult(msg.what == Conversation.MSG_REFLESH_LIST_END ? 0 : 1);
                c.recentListView.springBackOverScrollHeaderView();
            }
            c.updateLoadingState();
            break;
        default:
            break;
        }
    }
}
