package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.widget.ActionSheet;

/** The joining option chosen in the sheet (index + 1); the screen sends it when it closes. */
public class GroupOptionSheetClickListener implements ActionSheet.OnButtonClickListener {
    private final TroopInfoActivity activity;
    private final ActionSheet sheet;

    public GroupOptionSheetClickListener(TroopInfoActivity activity, ActionSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        if (which >= 0 && which <= 2) {
            activity.groupOption = (byte) (which + 1);
            activity.setOptionText(activity.groupOption);
        }
        sheet.dismiss();
    }
}
