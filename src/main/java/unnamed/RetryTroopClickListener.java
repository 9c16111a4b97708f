package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The title's back text (leftViewText) of the member list: closes the screen. */
public class RetryTroopClickListener implements View.OnClickListener {
    private final TroopMemberListActivity activity;

    public RetryTroopClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
