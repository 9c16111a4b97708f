package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The panel has slid back down by height: it stands in its place again, without animation. */
public class SlideOutAnimationListener2 implements Animation.AnimationListener {
	private final ForwardSelectionActivity activity;

	public SlideOutAnimationListener2(ForwardSelectionActivity activity, int height) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.menuPanel.clearAnimation();
		activity.menuPanel.setTranslationY(0);
		activity.menuPanel.requestLayout();
	}
}
