package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The exit animation ended: the preview closes without another transition. */
public class ExitAnimationListener implements Animation.AnimationListener {
	private final ImagePreviewActivity activity;

	public ExitAnimationListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
