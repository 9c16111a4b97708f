package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.qqlite.activity.phone.ContactListView;

/** Back in the no-contacts dialog closes it. */
public class NoContactKeyListener implements DialogInterface.OnKeyListener {
    private final ContactListView v;

    public NoContactKeyListener(ContactListView v) {
        this.v = v;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            v.cancelPendingDialogs();
            return true;
        }
        return false;
    }
}
