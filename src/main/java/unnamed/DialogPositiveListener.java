package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.tencent.mobileqq.activity.MainActivity;

/** Accepts the push reconnect prompt: keeps "no more tips" and renews the push settings. */
public class DialogPositiveListener implements DialogInterface.OnClickListener {
    static final String NO_TIP_KEY = "push_reconnect_no_tip";
    private final MainActivity activity;
    private final CheckBox checkBox;

    public DialogPositiveListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    static void keepNoTip(MainActivity activity, boolean noTip) {
        activity.getSharedPreferences(activity.appRuntime.getCurrentAccountUin(), 0).edit().putBoolean(NO_TIP_KEY, noTip).commit();
    }

    public void onClick(DialogInterface dialog, int which) {
        keepNoTip(activity, checkBox.isChecked());
        dialog.dismiss();
        activity.appRuntime.updatePushSettings();
    }
}
