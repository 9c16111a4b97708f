package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.phone.ContactListView;

/** The search panel closed: the list slides back down under the title. */
public class SearchPanelDismissListener implements DialogInterface.OnDismissListener {
    private final ContactListView v;
    private final Animation slideIn;

    public SearchPanelDismissListener(ContactListView v, int height, Animation slideIn) {
        this.v = v;
        this.slideIn = slideIn;
    }

    public void onDismiss(DialogInterface dialog) {
        v.contentLayout.startAnimation(slideIn);
        v.searchPanel = null;
    }
}
