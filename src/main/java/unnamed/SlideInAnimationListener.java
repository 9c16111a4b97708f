package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The tabs have slid back down: they stand in their place again, without animation. */
public class SlideInAnimationListener implements Animation.AnimationListener {
	private final ForwardFileSelectionActivity a;

	public SlideInAnimationListener(ForwardFileSelectionActivity a, int height) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		a.tabContainer.clearAnimation();
		a.tabContainer.requestLayout();
	}
}
