package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** A click beside the sort options closes them. */
public class PopupClickListener implements View.OnClickListener {
    private final SearchTroopListActivity activity;

    public PopupClickListener(SearchTroopListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dismissPopupWindow();
    }
}
