package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The account's own row above the member list: opens its profile card. */
public class SelfItemClickListener implements View.OnClickListener {
    private final TroopMemberListActivity a;

    public SelfItemClickListener(TroopMemberListActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.onMemberClick(v, -1);
    }
}
