package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.phone.ContactListView;

/** The list slid up: the search panel shows over it. */
public class SearchPanelShowListener implements Animation.AnimationListener {
    private final ContactListView v;

    public SearchPanelShowListener(ContactListView v) {
        this.v = v;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (v.searchPanel != null) {
            v.searchPanel.show();
        }
    }
}
