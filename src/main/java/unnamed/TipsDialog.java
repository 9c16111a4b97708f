package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.tencent.qqlite.activity.SplashActivityCore;

/** The first-start tips of the splash screen: the back key leaves the app. */
public class TipsDialog extends Dialog {
    private final SplashActivityCore core;

    public TipsDialog(SplashActivityCore core, Context context, int theme) {
        super(context, theme);
        this.core = core;
    }

    @Override
    public void onBackPressed() {
        dismiss();
        core.mWrapperActivity.finish();
    }
}
