package unnamed;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.widget.ActionSheet;

/** The gender chosen in the profile's sheet (0 male, 1 female) is sent when it changed. */
public class DetailProfileGenderSheetListener implements ActionSheet.OnButtonClickListener {
    private final DetailProfileActivity activity;
    private final ActionSheet sheet;

    public DetailProfileGenderSheetListener(DetailProfileActivity activity, ActionSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        if ((which == 0 || which == 1) && activity.gender != which) {
            activity.gender = (byte) which;
            Bundle profile = new Bundle();
            profile.putByte("sex", activity.gender);
            activity.cardHandler.updateProfile(profile);
            activity.setGender(activity.gender);
        }
    }
}
