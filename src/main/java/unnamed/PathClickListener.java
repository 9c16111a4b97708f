package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

/** The icon of a folder in the list (its path as the tag): that folder. */
public class PathClickListener implements View.OnClickListener {
	private final LocalFileBrowserActivity activity;

	public PathClickListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof String) {
			activity.navigateTo((String) v.getTag());
		}
	}
}
