package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The troop list came from the server: the list shows it and a pull refresh shows its result. */
public class TroopListFriendListObserver extends FriendListObserver {
    private final TroopListActivity activity;

    public TroopListFriendListObserver(TroopListActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        activity.refreshAdapter();
        if (activity.friendListRequested) {
            activity.friendListRequested = false;
            if (isSuccess) {
                activity.saveLastRefreshTime();
            }
            activity.refreshHeader.showRefreshResult(isSuccess ? 0 : 1);
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        }
    }
}
