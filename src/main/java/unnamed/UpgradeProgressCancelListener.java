package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Cancel on the database upgrade's progress: the app closes, the upgrade is done next start. */
public class UpgradeProgressCancelListener implements DialogInterface.OnClickListener {
    private final SplashActivityCore core;

    public UpgradeProgressCancelListener(SplashActivityCore core) {
        this.core = core;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        core.handler.removeMessages(3);
        core.mWrapperActivity.finish();
    }
}
