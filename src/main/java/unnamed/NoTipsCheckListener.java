package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.qqlite.activity.SplashActivityCore;

/** The "don't show again" box of the splash tips. */
public class NoTipsCheckListener implements View.OnClickListener {
    private final SplashActivityCore core;
    private final CheckBox checkBox;

    public NoTipsCheckListener(SplashActivityCore core, CheckBox checkBox) {
        this.core = core;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {
        core.notipagain = checkBox.isChecked();
    }
}
