package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The title's back text (leftViewText) of a troop that has no cached members: closes the screen. */
public class EmptyTextClickListener implements View.OnClickListener {
    private final TroopMemberListActivity a;

    public EmptyTextClickListener(TroopMemberListActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.finish();
    }
}
