package unnamed;

import android.view.animation.Animation;

/** The fade-in of the create-troop tip; the tip stays until it is tapped, so its end changes nothing. */
public class TipAnimationListener implements Animation.AnimationListener {
    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }
}
