package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.qqlite.activity.SplashActivityCore;

/** The back key at the low-memory warning leaves the app, like its cancel button. */
public class RamCompareKeyListener implements DialogInterface.OnKeyListener {
    private final SplashActivityCore core;

    public RamCompareKeyListener(SplashActivityCore core) {
        this.core = core;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            core.mWrapperActivity.finish();
        }
        return true;
    }
}
