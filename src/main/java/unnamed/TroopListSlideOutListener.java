package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/** Once the troop list has slid up under the title, the search shows. */
public class TroopListSlideOutListener implements Animation.AnimationListener {
    private final TroopListActivity a;

    public TroopListSlideOutListener(TroopListActivity a) {
        this.a = a;
    }

    public void onAnimationStart(Animation animation) {
        a.titleLayout.setEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        if (a.popupDialog != null && !a.isFinishing()) {
            a.popupDialog.show();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
