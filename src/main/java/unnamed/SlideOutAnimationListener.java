package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The tabs have slid away: the search dialog opens in their place. */
public class SlideOutAnimationListener implements Animation.AnimationListener {
	private final ForwardFileSelectionActivity a;

	public SlideOutAnimationListener(ForwardFileSelectionActivity a) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (!a.isFinishing() && a.actionDialog != null) {
			a.actionDialog.show();
		}
	}
}
