package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** Empties the member search box; its watcher then clears the results. */
public class ClearSearchClickListener implements View.OnClickListener {
    private final TroopMemberListActivity a;

    public ClearSearchClickListener(TroopMemberListActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.searchEditText.setText("");
    }
}
