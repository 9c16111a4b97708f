package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.phone.ContactListView;

/**
 * The phone contact list's messages: 1 shows the no-contacts dialog (it is dropped when contacts
 * came meanwhile), 2 the matched contacts came, 3 an upload finished, 4 decoded faces are drawn.
 */
public class UiHandler2 extends Handler {
    private final ContactListView contactListView;

    public UiHandler2(ContactListView contactListView) {
        super(Looper.getMainLooper());
        this.contactListView = contactListView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            contactListView.showEmptyDialog();
            break;
        case 3:
            contactListView.dismissProgressDialog();
            // and the contacts are shown again
        case ContactListView.MSG_UPDATE_DATA:
            contactListView.loadContacts();
            contactListView.notifyDataChanged();
            break;
        case 4:
            contactListView.notifyDataChanged();
            break;
        }
    }
}
