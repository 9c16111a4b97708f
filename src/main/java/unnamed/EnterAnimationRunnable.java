package unnamed;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The enter animation is over: the preview takes input, shows its page indicator and loads the full picture. */
public class EnterAnimationRunnable implements Runnable {
	private final ImagePreviewActivity activity;

	public EnterAnimationRunnable(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.gallery == null) {
			return;
		}
		activity.animating = false;
		activity.onGalleryItemSelected(activity.gallery, activity.gallery.getSelectedItemPosition());
		activity.loadTask.execute();
	}
}
