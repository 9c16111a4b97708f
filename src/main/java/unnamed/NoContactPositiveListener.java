package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.phone.ContactListView;

/** "Later" in the no-contacts dialog: it closes. */
public class NoContactPositiveListener implements DialogInterface.OnClickListener {
    private final ContactListView contactListView;

    public NoContactPositiveListener(ContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public void onClick(DialogInterface dialog, int which) {
        contactListView.cancelPendingDialogs();
    }
}
