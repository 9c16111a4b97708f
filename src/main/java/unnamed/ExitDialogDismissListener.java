package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.MainActivity;

/** The exit dialog is gone: the screen no longer holds it. */
public class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    public ExitDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (activity.exitDialog == dialog) {
            activity.exitDialog = null;
        }
    }
}
