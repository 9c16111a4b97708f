package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** A troop's name or face changed: the troop list shows it. */
public class TroopListFriendManagerObserver extends FriendListObserver {
    private final TroopListActivity a;

    public TroopListFriendManagerObserver(TroopListActivity a, Object unused) {
        this.a = a;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            a.refreshAdapter();
        }
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            a.refreshAdapter();
        }
    }
}
