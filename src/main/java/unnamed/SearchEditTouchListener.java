package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** A touch on the list's search box opens the search dialog instead of typing in place. */
public class SearchEditTouchListener implements View.OnTouchListener {
    private final TroopMemberListActivity activity;

    public SearchEditTouchListener(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showSearchDialog();
        }
        return true;
    }
}
