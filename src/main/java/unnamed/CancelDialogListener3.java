package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Keeps the troop: the quit dialog closes. */
public class CancelDialogListener3 implements DialogInterface.OnClickListener {
    private final ChatOptionActivity activity;

    public CancelDialogListener3(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
