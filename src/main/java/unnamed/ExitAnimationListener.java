package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The exit animation ended: the preview closes without another transition. */
public class ExitAnimationListener implements Animation.AnimationListener {
	private final ImagePreviewActivity a;

	public ExitAnimationListener(ImagePreviewActivity a) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		a.finish();
		a.overridePendingTransition(0, 0);
	}
}
