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
    private final TroopMemberListActivity a;

    public TroopInfoListener(TroopMemberListActivity a) {
        this.a = a;
    }

    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (!isSuccess || !a.groupUin.equals(troopUin) || a.indexAdapter != null) {
            return;
        }
        TroopInfo t = ((FriendManager) a.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        if (t != null && t.troopcode != null && t.troopcode.length() > 0) {
            ((FriendListHandler) a.app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).requestTroopMemberList(troopUin, t.troopcode);
        }
    }
}
