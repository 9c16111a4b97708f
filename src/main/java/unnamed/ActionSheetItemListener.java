package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.data.PhoneContact;

/** The friend's sheet: "set as remark" (1) gives the friend the contact's name; either button closes it. */
public class ActionSheetItemListener implements com.tencent.widget.ActionSheet.OnButtonClickListener {
    private final ContactListView v;
    private final PhoneContact item;

    public ActionSheetItemListener(ContactListView v, PhoneContact item) {
        this.v = v;
        this.item = item;
    }

    public void onClick(View view, int which) {
        if (which == 1) {
            v.setRemark(item);
        }
        if (v.actionSheet != null) {
            v.actionSheet.dismiss();
            v.actionSheet = null;
        }
    }
}
