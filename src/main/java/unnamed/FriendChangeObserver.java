package unnamed;

import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.app.FriendListObserver;

/** The friends changed (one added from the list): the contacts are shown again. */
public class FriendChangeObserver extends FriendListObserver {
    private final ContactListView contactListView;

    public FriendChangeObserver(ContactListView contactListView, Object unused) {
        this.contactListView = contactListView;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (isSuccess) {
            contactListView.uiHandler.sendEmptyMessage(ContactListView.MSG_UPDATE_DATA);
        }
    }
}
