package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The picture reached the screen's centre: its container drops the finished move. */
public class ImageMoveAnimationListener implements Animation.AnimationListener {
	private final ImagePreviewActivity activity;

	public ImageMoveAnimationListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.imageContainer.clearAnimation();
	}
}
