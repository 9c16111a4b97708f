package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** Opens the photo list to add photos; the list it hands back (request 0) replaces the preview's. */
public class AddMoreClickListener implements View.OnClickListener {
	private final NewPhotoPreview activity;

	public AddMoreClickListener(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity.getIntent()).setClass(activity, PhotoListActivity.class), 0);
	}
}
