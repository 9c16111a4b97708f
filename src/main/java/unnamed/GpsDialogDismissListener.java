package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.NearbyTroopActivity;

/** The GPS dialog closed: the troops are looked up with the location the screen was given. */
public class GpsDialogDismissListener implements DialogInterface.OnDismissListener {
    private final NearbyTroopActivity activity;

    public GpsDialogDismissListener(NearbyTroopActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.refreshTroops();
    }
}
