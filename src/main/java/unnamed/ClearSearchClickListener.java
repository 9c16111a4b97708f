package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** Empties the member search box; its watcher then clears the results. */
public class ClearSearchClickListener implements View.OnClickListener {
    private final TroopMemberListActivity activity;

    public ClearSearchClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
