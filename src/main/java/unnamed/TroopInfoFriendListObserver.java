package unnamed;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;

/** The troop's info came: the screen shows it. */
public class TroopInfoFriendListObserver extends FriendListObserver {
    private final TroopInfoActivity activity;

    public TroopInfoFriendListObserver(TroopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (!isSuccess || activity.troopUin == null || !activity.troopUin.equals(troopUin) || activity.isFinishing()) {
            return;
        }
        TroopInfo info = ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
        if (info != null) {
            activity.loadFromTroopInfo(info);
            activity.refreshAll();
        }
    }

    /** The info of a troop that the account is not in (it is not stored): shown as it came. */
    @Override
    protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList troops) {
        for (int i = 0; isSuccess && !activity.isFinishing() && i < troops.size(); i++) {
            TroopInfo t = (TroopInfo) troops.get(i);
            if (t.troopuin.equals(activity.troopUin) && ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findTroopInfo(t.troopuin) == null) {
                activity.loadFromTroopInfo(t);
                activity.refreshAll();
            }
        }
    }
}
