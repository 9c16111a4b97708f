package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/** Once the troop list has slid back down (by height) after the search, it stands in place again. */
public class TroopListSlideInListener implements Animation.AnimationListener {
    private final TroopListActivity activity;

    public TroopListSlideInListener(TroopListActivity activity, int height) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.listContainer.clearAnimation();
        activity.titleLayout.setEnabled(true);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
