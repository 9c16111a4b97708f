package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.managers.TroopAssistantManager;

/** Friends, troops, names and faces changed: the conversation list shows them. */
public class FriendListObserverImpl2 extends FriendListObserver {
    private final Conversation conversation;

    public FriendListObserverImpl2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        conversation.scheduleRefresh();
    }

    /** The troops came: those received into the troop assistant go into its entry. */
    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        TroopAssistantManager.getInstance().refreshTroops(conversation.app);
        conversation.scheduleRefresh();
    }

    /** The troops' message settings came: the troop assistant takes in those received into it. */
    @Override
    protected void onGetGeneralSettings(boolean isSuccess) {
        TroopAssistantManager.getInstance().refreshTroops(conversation.app);
        conversation.scheduleRefresh();
    }

    @Override
    protected void onUpdateRecentList() {
        conversation.scheduleRefresh();
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        conversation.refreshRecentItem(uin, 0);
    }

    @Override
    protected void onUpdateFriendName(boolean isSuccess, String uin, String name) {
        conversation.refreshRecentItem(uin, 0);
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        conversation.refreshRecentItem(uin, 0);
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        conversation.refreshRecentItem(troopUin, 1);
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        conversation.refreshRecentItem(troopUin, 1);
    }
}
