package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** Goes back to the photo list with the current selection, to pick other photos. */
public class AddPhotoClickListener implements View.OnClickListener {
	private final NewPhotoPreview activity;

	public AddPhotoClickListener(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AlbumUtil.finishSelfAndStartActivity(activity, PhotoListActivity.class, activity.getIntent(), true, false);
	}
}
