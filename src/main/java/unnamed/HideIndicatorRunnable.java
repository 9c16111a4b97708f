package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** Fades the page indicator out after its time on screen. */
public class HideIndicatorRunnable implements Runnable {
	private final ImagePreviewActivity activity;

	public HideIndicatorRunnable(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.pageIndicator != null && activity.pageIndicator.getVisibility() == View.VISIBLE) {
			activity.pageIndicator.startAnimation(activity.fadeOutAnimation);
		}
	}
}
