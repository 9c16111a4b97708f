package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.NearbyTroopActivity;

/** Closes the GPS dialog without opening the settings. */
public class GpsDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public GpsDialogCancelListener(NearbyTroopActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
