package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The friends changed: contacts that became friends are no longer recommended. */
public class RecommendContactFriendListObserver extends FriendListObserver {
    private final RecommendContactActivity activity;

    public RecommendContactFriendListObserver(RecommendContactActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (isSuccess) {
            activity.reloadContacts();
        }
    }
}
