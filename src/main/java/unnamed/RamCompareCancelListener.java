package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Leaves the app at the low-memory warning. */
public class RamCompareCancelListener implements DialogInterface.OnClickListener {
    private final SplashActivityCore core;

    public RamCompareCancelListener(SplashActivityCore core) {
        this.core = core;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        core.mWrapperActivity.finish();
    }
}
