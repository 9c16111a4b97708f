package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** Fades the page indicator out after its time on screen. */
public class HideIndicatorRunnable implements Runnable {
	private final ImagePreviewActivity a;

	public HideIndicatorRunnable(ImagePreviewActivity a) {
		this.a = a;
	}

	public void run() {
		if (a.pageIndicator != null && a.pageIndicator.getVisibility() == View.VISIBLE) {
			a.pageIndicator.startAnimation(a.fadeOutAnimation);
		}
	}
}
