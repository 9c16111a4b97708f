package unnamed;

import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.app.FriendListObserver;

/** The friends changed (one added from the list): the contacts are shown again. */
public class FriendChangeObserver extends FriendListObserver {
    private final ContactListView v;

    public FriendChangeObserver(ContactListView v, Object unused) {
        this.v = v;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (isSuccess) {
            v.uiHandler.sendEmptyMessage(ContactListView.MSG_UPDATE_DATA);
        }
    }
}
