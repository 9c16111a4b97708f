package unnamed;

import android.app.Dialog;
import android.view.View;

/** A tap on the tip's mask closes the tip. */
public class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
