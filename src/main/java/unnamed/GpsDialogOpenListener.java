package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.qqlite.activity.NearbyTroopActivity;

/** Opens the system's location settings and closes the GPS dialog. */
public class GpsDialogOpenListener implements View.OnClickListener {
    private final NearbyTroopActivity activity;
    private final Dialog dialog;

    public GpsDialogOpenListener(NearbyTroopActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }
}
