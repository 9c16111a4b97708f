package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.widget.AdapterView;

/** A search result opens the member's profile card and closes the search dialog. */
public class MemberSearchItemClickListener implements AdapterView.OnItemClickListener {
    private final TroopMemberListActivity a;
    private final Dialog dialog;

    public MemberSearchItemClickListener(TroopMemberListActivity a, Dialog dialog) {
        this.a = a;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        a.onMemberClick(view, position);
        dialog.dismiss();
    }
}
