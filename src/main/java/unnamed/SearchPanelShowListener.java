package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.phone.ContactListView;

/** The list slid up: the search panel shows over it. */
public class SearchPanelShowListener implements Animation.AnimationListener {
    private final ContactListView contactListView;

    public SearchPanelShowListener(ContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (contactListView.searchPanel != null) {
            contactListView.searchPanel.show();
        }
    }
}
