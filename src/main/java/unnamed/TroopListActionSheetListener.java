package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.widget.ActionSheet;

/**
 * The troop list's "more" sheet: the first button searches the contacts (as the search icon does),
 * the second refreshes the troops from the server (as a pull does), the third only closes it.
 */
public class TroopListActionSheetListener implements ActionSheet.OnButtonClickListener {
    private final TroopListActivity activity;

    public TroopListActionSheetListener(TroopListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view, int which) {
        activity.actionSheet.dismiss();
        if (which == 0) {
            activity.onClick(activity.findViewById(2131296699));
        } else if (which == 1) {
            activity.onOverScrollEnd(0, null, activity.listView);
        }
    }
}
