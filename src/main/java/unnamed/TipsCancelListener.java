package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Refuses the splash tips: the app closes and the tips come again next time. */
public class TipsCancelListener implements View.OnClickListener {
    private final SplashActivityCore core;
    private final CheckBox checkBox;

    public TipsCancelListener(SplashActivityCore core, CheckBox checkBox) {
        this.core = core;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        checkBox.setChecked(false);
        core.notipagain = false;
        core.tipsDlg.dismiss();
        core.mWrapperActivity.finish();
    }
}
