package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.SplashActivityCore;

/** The splash screen's messages: the database upgrade's progress, the next screen, the tips and the update answer. */
public class SplashHandler extends Handler {
    private final SplashActivityCore core;

    public SplashHandler(SplashActivityCore core) {
        super(Looper.getMainLooper());
        this.core = core;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (core.upgradeProgressDilog != null) {
                core.upgradeProgressDilog.setProgress(msg.arg1);
            }
            break;
        case 3:
            if (core.upgradeProgressDilog != null && core.upgradeProgressDilog.isShowing()) {
                core.upgradeProgressDilog.dismiss();
            }
            if (!core.mWrapperActivity.isFinishing()) {
                core.startNextActivity();
            }
            break;
        case 4:
        case 5:
            core.mWrapperActivity.getSharedPreferences("QQLite", 0).edit()
                    .putLong("update_suggest_tip_time", System.currentTimeMillis()).commit();
            core.goRun();
            break;
        case 6:
            core.openTipsDialog();
            break;
        default:
            break;
        }
    }
}
