package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.data.PhoneContact;

/** The friend's sheet: "set as remark" (1) gives the friend the contact's name; either button closes it. */
public class ActionSheetItemListener implements com.tencent.widget.ActionSheet.OnButtonClickListener {
    private final ContactListView contactListView;
    private final PhoneContact item;

    public ActionSheetItemListener(ContactListView contactListView, PhoneContact item) {
        this.contactListView = contactListView;
        this.item = item;
    }

    public void onClick(View view, int which) {
        if (which == 1) {
            contactListView.setRemark(item);
        }
        if (contactListView.actionSheet != null) {
            contactListView.actionSheet.dismiss();
            contactListView.actionSheet = null;
        }
    }
}
