package unnamed;

import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The owner's or admin's manage button: turns the remove buttons of the member rows on or off. */
public class ManageClickListener implements View.OnClickListener {
    private final TroopMemberListActivity a;

    public ManageClickListener(TroopMemberListActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.showManage = !a.showManage;
        a.manageButton.setText(a.showManage ? R.string.cancel : R.string.remove_member_text);
        if (a.indexAdapter != null) {
            a.indexAdapter.notifyDataSetChanged();
        }
    }
}
