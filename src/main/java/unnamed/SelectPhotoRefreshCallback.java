package unnamed;

import com.tencent.qqlite.activity.PhotoSelectActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;

import java.util.List;

/** Reads the album's photos off the main thread, marks the ones already chosen, then fills the grid. */
public class SelectPhotoRefreshCallback implements Runnable {
	private final PhotoSelectActivity a;

	public SelectPhotoRefreshCallback(PhotoSelectActivity a) {
		this.a = a;
	}

	public void run() {
		final List photos = PhotoListActivity.getAllPhotoes(a, a.albumId, a.albumName);
		a.restoreSelection(photos);
		a.runOnUiThread(new Runnable() {
			public void run() {
				if (!a.isFinishing()) {
					a.photoAdapter.setPhotos(photos);
					a.updatePreviewButton();
				}
			}
		});
	}
}
