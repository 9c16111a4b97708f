package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.widget.ActionSheet;

/** The joining option chosen in the sheet (index + 1); the screen sends it when it closes. */
public class GroupOptionSheetClickListener implements ActionSheet.OnButtonClickListener {
    private final TroopInfoActivity a;
    private final ActionSheet sheet;

    public GroupOptionSheetClickListener(TroopInfoActivity a, ActionSheet sheet) {
        this.a = a;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        if (which >= 0 && which <= 2) {
            a.groupOption = (byte) (which + 1);
            a.setOptionText(a.groupOption);
        }
        sheet.dismiss();
    }
}
