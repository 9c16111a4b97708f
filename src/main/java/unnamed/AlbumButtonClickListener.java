package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.PhotoSelectActivity;
import com.tencent.qqlite.activity.photo.AlbumListActivity;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;

/** The title's album button: back to the album list, with the choice made so far. */
public class AlbumButtonClickListener implements View.OnClickListener {
	private final PhotoSelectActivity activity;

	public AlbumButtonClickListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = activity.getIntent();
		intent.putExtra(AlbumConstants.FROM_WHERE_KEY, "FromPhotoSelectActivity");
		AlbumUtil.finishSelfAndStartActivity(activity, AlbumListActivity.class, intent, true, false);
	}
}
