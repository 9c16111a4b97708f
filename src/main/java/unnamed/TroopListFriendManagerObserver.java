package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** A troop's name or face changed: the troop list shows it. */
public class TroopListFriendManagerObserver extends FriendListObserver {
    private final TroopListActivity activity;

    public TroopListFriendManagerObserver(TroopListActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            activity.refreshAdapter();
        }
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            activity.refreshAdapter();
        }
    }
}
