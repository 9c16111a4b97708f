package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.activity.phone.PhoneLaunchActivity;
import com.tencent.widget.ActionSheet;

/** The more-actions sheet: its button (id 3) adds people from the phone book, on the phone contacts page. */
public class RecommendContactSheetListener implements ActionSheet.OnButtonClickListener {
    private final RecommendContactActivity activity;
    private final ActionSheet sheet;

    public RecommendContactSheetListener(RecommendContactActivity activity, ActionSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        if (which == 3) {
            activity.startActivity(new Intent(activity, PhoneLaunchActivity.class));
        }
    }
}
