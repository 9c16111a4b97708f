package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.Conversation;

/** Keeps the conversation chosen by the long press. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final Conversation conversation;

    public DeleteCancelListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        conversation.selectedUser = null;
    }
}
