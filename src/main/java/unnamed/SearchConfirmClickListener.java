package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The cancel button of the member search dialog: closes it. */
public class SearchConfirmClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public SearchConfirmClickListener(TroopMemberListActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
