package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Keeps the troop: the quit dialog closes. */
public class CancelDialogListener3 implements DialogInterface.OnClickListener {
    private final ChatOptionActivity a;

    public CancelDialogListener3(ChatOptionActivity a) {
        this.a = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
