package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Quits the troop, or disbands it for its owner, showing the progress until the troop list has changed. */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final ChatOptionActivity a;
    private final Dialog dialog;

    public ConfirmDialogListener(ChatOptionActivity a, Dialog dialog) {
        this.a = a;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        a.showProgress(null);
        a.progressDialog.show();
        if (a.isOwner) {
            a.friendListHandler.disbandTroop(a.chatUin);
        } else {
            a.friendListHandler.quitTroop(a.chatUin);
        }
    }
}
