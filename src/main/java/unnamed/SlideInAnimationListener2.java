package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The title bar has slid away: the search dialog opens in its place. */
public class SlideInAnimationListener2 implements Animation.AnimationListener {
	private final ForwardSelectionActivity activity;

	public SlideInAnimationListener2(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (!activity.isFinishing() && activity.shareMenuDialog != null) {
			activity.shareMenuDialog.show();
		}
	}
}
