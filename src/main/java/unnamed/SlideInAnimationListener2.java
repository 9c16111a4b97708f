package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The title bar has slid away: the search dialog opens in its place. */
public class SlideInAnimationListener2 implements Animation.AnimationListener {
	private final ForwardSelectionActivity a;

	public SlideInAnimationListener2(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (!a.isFinishing() && a.shareMenuDialog != null) {
			a.shareMenuDialog.show();
		}
	}
}
