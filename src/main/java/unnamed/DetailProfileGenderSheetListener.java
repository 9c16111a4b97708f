package unnamed;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.widget.ActionSheet;

/** The gender chosen in the profile's sheet (0 male, 1 female) is sent when it changed. */
public class DetailProfileGenderSheetListener implements ActionSheet.OnButtonClickListener {
    private final DetailProfileActivity a;
    private final ActionSheet sheet;

    public DetailProfileGenderSheetListener(DetailProfileActivity a, ActionSheet sheet) {
        this.a = a;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        if ((which == 0 || which == 1) && a.gender != which) {
            a.gender = (byte) which;
            Bundle profile = new Bundle();
            profile.putByte("sex", a.gender);
            a.cardHandler.updateProfile(profile);
            a.setGender(a.gender);
        }
    }
}
