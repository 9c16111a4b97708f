package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.extension.ShareActivity;

/** The share screen's search slide: when the screen has slid up the search dialog shows; when it is back down it rests there. */
public class SearchAnimationListener implements Animation.AnimationListener {
	private final ShareActivity activity;
	private final Animation downAnimation;
	private final View mainView;

	public SearchAnimationListener(ShareActivity activity, Animation downAnimation, View mainView, View fillerView) {
		this.activity = activity;
		this.downAnimation = downAnimation;
		this.mainView = mainView;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (animation == downAnimation) {
			if (activity.searchDialog != null && !activity.isFinishing()) {
				activity.searchDialog.show();
			}
		} else {
			mainView.clearAnimation();
		}
	}
}
