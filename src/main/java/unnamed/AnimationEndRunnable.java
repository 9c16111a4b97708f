package unnamed;

import android.view.ViewGroup;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;

/** The fade from the old look to the new theme ended: the screenshot over the screen goes away. */
public class AnimationEndRunnable implements Runnable {
	final ThemeDownloadAndSetActivity activity;

	public AnimationEndRunnable(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.screenshotView != null && activity.screenshotView.getParent() != null) {
			((ViewGroup) activity.screenshotView.getParent()).removeView(activity.screenshotView);
		}
		if (activity.drawingCache != null) {
			activity.drawingCache.recycle();
		}
		activity.screenshotView = null;
		activity.drawingCache = null;
		activity.isAnimating = false;
	}
}
