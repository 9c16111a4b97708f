package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.widget.ActionSheet;

/** The "more" icon of the main title bar: a sheet to start a discussion, add contacts or scan a code. */
public class MoreClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final ActionSheet sheet = ActionSheet.create(activity);
        sheet.addButton(R.string.create_discussion, ActionSheet.BUTTON_NORMAL);
        sheet.addButton(R.string.add_contacts, ActionSheet.BUTTON_NORMAL);
        sheet.addButton(R.string.scan_qrcode, ActionSheet.BUTTON_NORMAL);
        sheet.addCancelButton(R.string.cancel);
        sheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
            public void onClick(View view, int which) {
                sheet.dismiss();
                if (which == 0) {
                    activity.startSelectMember();
                } else if (which == 1) {
                    activity.startAddContacts();
                } else if (which == 2) {
                    activity.startScanner();
                }
            }
        });
        activity.actionSheet = sheet;
        sheet.show();
    }
}
