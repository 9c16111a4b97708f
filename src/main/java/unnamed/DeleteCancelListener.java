package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.Conversation;

/** Keeps the conversation chosen by the long press. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final Conversation c;

    public DeleteCancelListener(Conversation c) {
        this.c = c;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        c.selectedUser = null;
    }
}
