package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SplashActivityCore;

/** An expired debug build goes no further: the splash screen closes with its notice. */
public class DebugExpiredDismissListener implements DialogInterface.OnDismissListener {
    private final SplashActivityCore core;

    public DebugExpiredDismissListener(SplashActivityCore core) {
        this.core = core;
    }

    public void onDismiss(DialogInterface dialog) {
        core.mWrapperActivity.finish();
    }
}
