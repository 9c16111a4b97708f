package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** The title's "albums" button goes back to the album list, as the back key does. */
public class AlbumClickListener implements View.OnClickListener {
	private final PhotoListActivity activity;

	public AlbumClickListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
