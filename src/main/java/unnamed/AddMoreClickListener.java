package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** Opens the photo list to add photos; the list it hands back (request 0) replaces the preview's. */
public class AddMoreClickListener implements View.OnClickListener {
	private final NewPhotoPreview a;

	public AddMoreClickListener(NewPhotoPreview a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.startActivityForResult(new Intent(a.getIntent()).setClass(a, PhotoListActivity.class), 0);
	}
}
