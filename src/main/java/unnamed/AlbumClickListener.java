package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** The title's "albums" button goes back to the album list, as the back key does. */
public class AlbumClickListener implements View.OnClickListener {
	private final PhotoListActivity a;

	public AlbumClickListener(PhotoListActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.onBackPressed();
	}
}
