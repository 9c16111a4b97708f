package unnamed;

import android.content.Context;

import com.tencent.mobileqq.activity.ForwardOperations;
import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.qqlite.search.IContactSearchable;
import com.tencent.qqlite.activity.contact.SearchResultDialog;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The troop list's search over the contacts (type 1, or 5 while forwarding, is the entrance the
 * chat is told): a result opens its chat, or while forwarding is the forward's pick.
 */
public class TroopListSearchDialog extends SearchResultDialog {
    private final TroopListActivity activity;
    private final ForwardOperations forwardInfo;

    public TroopListSearchDialog(Context context, TroopListActivity activity, QQAppInterface app, int type, ForwardOperations forwardInfo) {
        super(activity, app, type);
        this.activity = activity;
        this.forwardInfo = forwardInfo;
    }

    @Override
    protected void openChat(IContactSearchable contact) {
        if (activity.isForwardMode && forwardInfo != null) {
            dismiss();
            forwardInfo.sendToTroop(contact.getUin(), contact.getUinType(), "", contact.getTitle().toString());
            return;
        }
        super.openChat(contact);
    }
}
