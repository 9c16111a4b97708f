package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.NearbyTroopActivity;

/** "Later": the guide closes without the consent. */
public class DialogEnterCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogEnterCancelListener(NearbyTroopActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
