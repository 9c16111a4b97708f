package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The tabs have slid away: the search dialog opens in their place. */
public class SlideOutAnimationListener implements Animation.AnimationListener {
	private final ForwardFileSelectionActivity activity;

	public SlideOutAnimationListener(ForwardFileSelectionActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (!activity.isFinishing() && activity.actionDialog != null) {
			activity.actionDialog.show();
		}
	}
}
