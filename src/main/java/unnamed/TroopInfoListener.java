package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

/**
 * The troop's info arrived: its code, needed for the member list request, is now known, so the
 * members are asked for when the list has none yet.
 */
public class TroopInfoListener extends FriendListObserver {
    private final TroopMemberListActivity activity;

    public TroopInfoListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (!isSuccess || !activity.groupUin.equals(troopUin) || activity.indexAdapter != null) {
            return;
        }
        TroopInfo t = ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        if (t != null && t.troopcode != null && t.troopcode.length() > 0) {
            ((FriendListHandler) activity.app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).requestTroopMemberList(troopUin, t.troopcode);
        }
    }
}
