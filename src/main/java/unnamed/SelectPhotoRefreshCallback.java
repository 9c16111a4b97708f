package unnamed;

import com.tencent.qqlite.activity.PhotoSelectActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;

import java.util.List;

/** Reads the album's photos off the main thread, marks the ones already chosen, then fills the grid. */
public class SelectPhotoRefreshCallback implements Runnable {
	private final PhotoSelectActivity activity;

	public SelectPhotoRefreshCallback(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void run() {
		final List photos = PhotoListActivity.getAllPhotoes(activity, activity.albumId, activity.albumName);
		activity.restoreSelection(photos);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.photoAdapter.setPhotos(photos);
					activity.updatePreviewButton();
				}
			}
		});
	}
}
