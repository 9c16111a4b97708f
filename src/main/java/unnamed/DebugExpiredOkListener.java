package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Closes the notice that the debug build has expired; its dismissal closes the app. */
public class DebugExpiredOkListener implements DialogInterface.OnClickListener {
    private final SplashActivityCore core;

    public DebugExpiredOkListener(SplashActivityCore core) {
        this.core = core;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
