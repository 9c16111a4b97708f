package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Goes on in spite of the low-memory warning. */
public class RamCompareConfirmListener implements DialogInterface.OnClickListener {
    private final SplashActivityCore core;

    public RamCompareConfirmListener(SplashActivityCore core) {
        this.core = core;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        core.goRun();
    }
}
