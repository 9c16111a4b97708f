package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

/** The confirmation of a send on a slow network: confirmed, the picked files (of the request) go up. */
public class SendConfirmDialogListener implements DialogInterface.OnClickListener {
    private final TroopFileBroswerActivity activity;
    private final Intent intent;
    private final int requestCode;

    public SendConfirmDialogListener(TroopFileBroswerActivity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.sendFiles(intent, requestCode);
        }
        dialog.dismiss();
    }
}
