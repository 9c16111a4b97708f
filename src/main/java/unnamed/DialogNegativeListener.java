package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.tencent.mobileqq.activity.MainActivity;

/** Refuses the push reconnect prompt, keeping "no more tips". */
public class DialogNegativeListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final CheckBox checkBox;

    public DialogNegativeListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogPositiveListener.keepNoTip(activity, checkBox.isChecked());
        dialog.dismiss();
    }
}
