package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.tencent.qqlite.activity.phone.ContactListView;

/** "Now" in the no-contacts dialog: the phone book opens to add a contact. */
public class NoContactNegativeListener implements DialogInterface.OnClickListener {
    private final ContactListView contactListView;

    public NoContactNegativeListener(ContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public void onClick(DialogInterface dialog, int which) {
        contactListView.cancelPendingDialogs();
        contactListView.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
    }
}
