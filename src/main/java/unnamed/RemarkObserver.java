package unnamed;

import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.PhoneContact;

/** The remark of the last contact set as a friend's remark was answered: the progress closes and the answer is told. */
public class RemarkObserver extends FriendListObserver {
    private final ContactListView v;
    public PhoneContact contact;

    public RemarkObserver(ContactListView v, Object unused) {
        this.v = v;
    }

    @Override
    protected void onSetComment(boolean isSuccess, String uin, String comment, byte source) {
        if (contact == null || !uin.equals(contact.uin)) {
            return;
        }
        v.dismissProgressDialog();
        Toast.makeText(v.getContext(), isSuccess ? R.string.phone_remark_done : R.string.add_friend_failed, Toast.LENGTH_SHORT).show();
        v.app.removeObserver(this);
    }
}
