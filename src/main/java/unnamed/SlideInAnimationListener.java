package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The tabs have slid back down: they stand in their place again, without animation. */
public class SlideInAnimationListener implements Animation.AnimationListener {
	private final ForwardFileSelectionActivity activity;

	public SlideInAnimationListener(ForwardFileSelectionActivity activity, int height) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.tabContainer.clearAnimation();
		activity.tabContainer.requestLayout();
	}
}
