package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** While the member search is open, new members of the troop are searched again with the last query. */
public class SearchDialogObserver extends FriendListObserver {
    private final TroopMemberListActivity a;

    public SearchDialogObserver(TroopMemberListActivity a) {
        this.a = a;
    }

    protected void onUpdateTroopMemberList(boolean isSuccess, String troopUin) {
        if (isSuccess && a.searchActive && a.lastSearchText != null && a.groupUin.equals(troopUin)) {
            a.filterMembers(a.lastSearchText);
        }
    }
}
