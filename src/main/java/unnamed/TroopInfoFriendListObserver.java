package unnamed;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

/** The troop's info came: the screen shows it. */
public class TroopInfoFriendListObserver extends FriendListObserver {
    private final TroopInfoActivity a;

    public TroopInfoFriendListObserver(TroopInfoActivity a) {
        this.a = a;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (!isSuccess || a.troopUin == null || !a.troopUin.equals(troopUin) || a.isFinishing()) {
            return;
        }
        TroopInfo info = ((FriendManager) a.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        if (info != null) {
            a.loadFromTroopInfo(info);
            a.refreshAll();
        }
    }
}
