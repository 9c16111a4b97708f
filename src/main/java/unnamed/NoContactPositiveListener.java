package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.phone.ContactListView;

/** "Later" in the no-contacts dialog: it closes. */
public class NoContactPositiveListener implements DialogInterface.OnClickListener {
    private final ContactListView v;

    public NoContactPositiveListener(ContactListView v) {
        this.v = v;
    }

    public void onClick(DialogInterface dialog, int which) {
        v.cancelPendingDialogs();
    }
}
