package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.Conversation;

/** Deletes the conversation chosen by the long press. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Conversation c;

    public DeleteConfirmListener(Conversation c) {
        this.c = c;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        c.onDeleteConfirmed();
        c.selectedUser = null;
    }
}
