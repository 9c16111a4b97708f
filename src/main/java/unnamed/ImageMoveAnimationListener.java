package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The picture reached the screen's centre: its container drops the finished move. */
public class ImageMoveAnimationListener implements Animation.AnimationListener {
	private final ImagePreviewActivity a;

	public ImageMoveAnimationListener(ImagePreviewActivity a) {
		this.a = a;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		a.imageContainer.clearAnimation();
	}
}
