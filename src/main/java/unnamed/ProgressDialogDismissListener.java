package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.TroopSeedActivity;

/** The troop page's progress closed: a QR code that was still awaited is no longer waited for. */
public class ProgressDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TroopSeedActivity activity;

    public ProgressDialogDismissListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (activity.troopObserver != null) {
            activity.app.removeObserver(activity.troopObserver);
            activity.troopObserver = null;
        }
    }
}
