package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The account's own row above the member list: opens its profile card. */
public class SelfItemClickListener implements View.OnClickListener {
    private final TroopMemberListActivity activity;

    public SelfItemClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onMemberClick(v, -1);
    }
}
