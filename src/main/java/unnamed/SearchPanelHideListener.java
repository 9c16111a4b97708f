package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.phone.ContactListView;

/** The list slid back down by the title's height: it keeps its place without the animation. */
public class SearchPanelHideListener implements Animation.AnimationListener {
    private final ContactListView contactListView;

    public SearchPanelHideListener(ContactListView contactListView, int height) {
        this.contactListView = contactListView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        contactListView.contentLayout.clearAnimation();
    }
}
