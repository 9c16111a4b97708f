package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The troop list came from the server: the list shows it and a pull refresh shows its result. */
public class TroopListFriendListObserver extends FriendListObserver {
    private final TroopListActivity a;

    public TroopListFriendListObserver(TroopListActivity a, Object unused) {
        this.a = a;
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        a.refreshAdapter();
        if (a.friendListRequested) {
            a.friendListRequested = false;
            if (isSuccess) {
                a.saveLastRefreshTime();
            }
            a.refreshHeader.showRefreshResult(isSuccess ? 0 : 1);
            a.handler.sendEmptyMessageDelayed(1, 1200);
        }
    }
}
