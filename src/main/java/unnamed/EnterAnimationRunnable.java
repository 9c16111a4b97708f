package unnamed;

import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The enter animation is over: the preview takes input, shows its page indicator and loads the full picture. */
public class EnterAnimationRunnable implements Runnable {
	private final ImagePreviewActivity a;

	public EnterAnimationRunnable(ImagePreviewActivity a) {
		this.a = a;
	}

	public void run() {
		if (a.gallery == null) {
			return;
		}
		a.animating = false;
		a.onGalleryItemSelected(a.gallery, a.gallery.getSelectedItemPosition());
		a.loadTask.execute();
	}
}
