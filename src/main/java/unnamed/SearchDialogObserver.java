package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** While the member search is open, a face that arrives redraws the search results. */
public class SearchDialogObserver extends FriendListObserver {
    private final TroopMemberListActivity activity;

    public SearchDialogObserver(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess && activity.searchActive && activity.searchAdapter != null) {
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
