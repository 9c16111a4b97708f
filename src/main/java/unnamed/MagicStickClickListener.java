package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;

/** Offers the picked photos' HD and raw sends in a sheet. */
public class MagicStickClickListener implements View.OnClickListener {
	private final PhotoListActivity a;

	public MagicStickClickListener(PhotoListActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.onPhotoBtnClicked(a.selectedPaths);
	}
}
