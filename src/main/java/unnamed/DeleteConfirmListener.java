package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.Conversation;

/** Deletes the conversation chosen by the long press. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Conversation conversation;

    public DeleteConfirmListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        conversation.onDeleteConfirmed();
        conversation.selectedUser = null;
    }
}
