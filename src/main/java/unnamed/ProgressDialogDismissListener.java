package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The troop page's progress closed: a QR code that was still awaited is no longer waited for. */
public class ProgressDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TroopSeedActivity a;

    public ProgressDialogDismissListener(TroopSeedActivity a) {
        this.a = a;
    }

    public void onDismiss(DialogInterface dialog) {
        if (a.troopObserver != null) {
            a.app.removeObserver(a.troopObserver);
            a.troopObserver = null;
        }
    }
}
