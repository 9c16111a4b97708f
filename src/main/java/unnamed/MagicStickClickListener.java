package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** Offers the picked photos' HD and raw sends in a sheet. */
public class MagicStickClickListener implements View.OnClickListener {
	private final PhotoListActivity activity;

	public MagicStickClickListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onPhotoBtnClicked(activity.selectedPaths);
	}
}
