package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The panel has slid back down by height: it stands in its place again, without animation. */
public class SlideOutAnimationListener2 implements Animation.AnimationListener {
	private final ForwardSelectionActivity a;

	public SlideOutAnimationListener2(ForwardSelectionActivity a, int height) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		a.menuPanel.clearAnimation();
		a.menuPanel.setTranslationY(0);
		a.menuPanel.requestLayout();
	}
}
