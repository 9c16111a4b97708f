package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Accepts the splash tips: keeps "don't show again" and goes on to the next screen. */
public class TipsOkListener implements View.OnClickListener {
    private final SplashActivityCore core;
    private final CheckBox checkBox;

    public TipsOkListener(SplashActivityCore core, CheckBox checkBox) {
        this.core = core;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        core.mWrapperActivity.getSharedPreferences(core.PREFS_NAME, 0).edit()
                .putBoolean("notipagain", checkBox.isChecked()).commit();
        core.tipsDlg.dismiss();
        core.goRun();
    }
}
