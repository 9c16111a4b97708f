package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The title's back text (leftViewText) of a troop that has no cached members: closes the screen. */
public class EmptyTextClickListener implements View.OnClickListener {
    private final TroopMemberListActivity activity;

    public EmptyTextClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
