package unnamed;

import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.PhoneContact;

/** The remark of the last contact set as a friend's remark was answered: the progress closes and the answer is told. */
public class RemarkObserver extends FriendListObserver {
    private final ContactListView contactListView;
    public PhoneContact contact;

    public RemarkObserver(ContactListView contactListView, Object unused) {
        this.contactListView = contactListView;
    }

    @Override
    protected void onSetComment(boolean isSuccess, String uin, String comment, byte source) {
        if (contact == null || !uin.equals(contact.uin)) {
            return;
        }
        contactListView.dismissProgressDialog();
        Toast.makeText(contactListView.getContext(), isSuccess ? R.string.phone_remark_done : R.string.add_friend_failed, Toast.LENGTH_SHORT).show();
        contactListView.app.removeObserver(this);
    }
}
