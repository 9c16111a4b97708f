package unnamed;

import com.tencent.qqlite.activity.HelloListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The info or face of someone in the greetings list came: the list shows it. */
public class FriendListChangeObserver extends FriendListObserver {
    private final HelloListActivity activity;

    public FriendListChangeObserver(HelloListActivity activity) {
        this.activity = activity;
    }

    private void changed(String uin) {
        if (uin != null) {
            activity.pendingTags.remove(uin);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess) {
            changed(uin);
        }
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess) {
            changed(uin);
        }
    }
}
