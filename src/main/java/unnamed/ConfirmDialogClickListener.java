package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The cancel button of the member list's confirm dialog: closes it. */
public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final TroopMemberListActivity activity;

    public ConfirmDialogClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
