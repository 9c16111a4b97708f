package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.phone.ContactListView;

/** The search panel closed: the list slides back down under the title. */
public class SearchPanelDismissListener implements DialogInterface.OnDismissListener {
    private final ContactListView contactListView;
    private final Animation slideIn;

    public SearchPanelDismissListener(ContactListView contactListView, int height, Animation slideIn) {
        this.contactListView = contactListView;
        this.slideIn = slideIn;
    }

    public void onDismiss(DialogInterface dialog) {
        contactListView.contentLayout.startAnimation(slideIn);
        contactListView.searchPanel = null;
    }
}
