package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** A click beside the sort options closes them. */
public class PopupClickListener implements View.OnClickListener {
    private final SearchTroopListActivity a;

    public PopupClickListener(SearchTroopListActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.dismissPopupWindow();
    }
}
