package unnamed;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;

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

    /** The info of a troop that the account is not in (it is not stored): shown as it came. */
    @Override
    protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList troops) {
        for (int i = 0; isSuccess && !a.isFinishing() && i < troops.size(); i++) {
            TroopInfo t = (TroopInfo) troops.get(i);
            if (t.troopuin.equals(a.troopUin) && ((FriendManager) a.app.getManager("FRIEND_MANAGER")).findTroopInfo(t.troopuin) == null) {
                a.loadFromTroopInfo(t);
                a.refreshAll();
            }
        }
    }
}
