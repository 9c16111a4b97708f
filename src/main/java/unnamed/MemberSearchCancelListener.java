package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** A tap on the empty area below the member search box closes the search dialog. */
public class MemberSearchCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public MemberSearchCancelListener(TroopMemberListActivity a, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
