package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** While the member search is open, a face that arrives redraws the search results. */
public class SearchDialogObserver extends FriendListObserver {
    private final TroopMemberListActivity a;

    public SearchDialogObserver(TroopMemberListActivity a) {
        this.a = a;
    }

    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess && a.searchActive && a.searchAdapter != null) {
            a.searchAdapter.notifyDataSetChanged();
        }
    }
}
