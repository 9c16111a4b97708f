package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** Goes back to the photo list with the current selection, to pick other photos. */
public class AddPhotoClickListener implements View.OnClickListener {
	private final NewPhotoPreview a;

	public AddPhotoClickListener(NewPhotoPreview a) {
		this.a = a;
	}

	public void onClick(View v) {
		AlbumUtil.finishSelfAndStartActivity(a, PhotoListActivity.class, a.getIntent(), true, false);
	}
}
