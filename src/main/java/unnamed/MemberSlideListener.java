package unnamed;

import android.app.Dialog;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/**
 * Shared by the slide-out of the member list's title and its slide-in: the search dialog shows once
 * the title has slid out; after the slide-in the list is left in place.
 */
public class MemberSlideListener implements Animation.AnimationListener {
    private final TroopMemberListActivity a;
    private final Animation slideOut;
    private final Dialog dialog;

    public MemberSlideListener(TroopMemberListActivity a, Animation slideOut, Dialog dialog) {
        this.a = a;
        this.slideOut = slideOut;
        this.dialog = dialog;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (animation == slideOut) {
            if (!a.isFinishing()) {
                a.searchActive = true;
                dialog.show();
            }
        } else {
            a.contentLayout.clearAnimation();
        }
    }
}
