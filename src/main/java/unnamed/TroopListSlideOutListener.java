package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/** Once the troop list has slid up under the title, the search shows. */
public class TroopListSlideOutListener implements Animation.AnimationListener {
    private final TroopListActivity activity;

    public TroopListSlideOutListener(TroopListActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.titleLayout.setEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        if (activity.popupDialog != null && !activity.isFinishing()) {
            activity.popupDialog.show();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
