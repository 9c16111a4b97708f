package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Quits the troop, or disbands it for its owner, showing the progress until the troop list has changed. */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final ChatOptionActivity activity;
    private final Dialog dialog;

    public ConfirmDialogListener(ChatOptionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        activity.showProgress(null);
        activity.progressDialog.show();
        if (activity.isOwner) {
            activity.friendListHandler.disbandTroop(activity.chatUin);
        } else {
            activity.friendListHandler.quitTroop(activity.chatUin);
        }
    }
}
