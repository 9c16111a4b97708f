package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.qqlite.activity.phone.ContactListView;

/** Back in the no-contacts dialog closes it. */
public class NoContactKeyListener implements DialogInterface.OnKeyListener {
    private final ContactListView contactListView;

    public NoContactKeyListener(ContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            contactListView.cancelPendingDialogs();
            return true;
        }
        return false;
    }
}
