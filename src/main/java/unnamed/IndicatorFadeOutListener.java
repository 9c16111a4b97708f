package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The page indicator is hidden once it faded out. */
public class IndicatorFadeOutListener implements Animation.AnimationListener {
	private final ImagePreviewActivity activity;
	private final View view;

	public IndicatorFadeOutListener(ImagePreviewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}
}
