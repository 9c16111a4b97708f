package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.qqlite.activity.NearbyTroopActivity;

/** Opens the system's location settings and closes the GPS dialog. */
public class GpsDialogOpenListener implements View.OnClickListener {
    private final NearbyTroopActivity a;
    private final Dialog dialog;

    public GpsDialogOpenListener(NearbyTroopActivity a, Dialog dialog) {
        this.a = a;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        a.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }
}
