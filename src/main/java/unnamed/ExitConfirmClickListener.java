package unnamed;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;

/** Confirms the exit: keeps whether messages are received after it, then closes the main screen. */
public class ExitConfirmClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public ExitConfirmClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(2131494117) + activity.appRuntime.getCurrentAccountUin(), activity.receiveMsgWhenExit)
                .commit();
        activity.keepAliveOnExit = activity.receiveMsgWhenExit;
        dialog.dismiss();
        activity.finish();
    }
}
