package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.widget.ActionSheet;

/**
 * The troop list's "more" sheet: the first button searches the contacts (as the search icon does),
 * the second refreshes the troops from the server (as a pull does), the third only closes it.
 */
public class TroopListActionSheetListener implements ActionSheet.OnButtonClickListener {
    private final TroopListActivity a;

    public TroopListActionSheetListener(TroopListActivity a) {
        this.a = a;
    }

    public void onClick(View view, int which) {
        if (which == 0) {
            a.onClick(a.findViewById(2131296699));
        } else if (which == 1) {
            a.onOverScrollEnd(0, null, a.listView);
        }
    }
}
