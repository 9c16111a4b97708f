package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** The title's cancel button leaves the pick. */
public class CancelClickListener3 implements View.OnClickListener {
	private final PhotoListActivity activity;

	public CancelClickListener3(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		AlbumUtil.anim(activity, false, false);
	}
}
