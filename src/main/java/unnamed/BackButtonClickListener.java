package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

import java.io.File;

/** The back button of the path bar: the folder above the one shown. */
public class BackButtonClickListener implements View.OnClickListener {
	private final LocalFileBrowserActivity activity;

	public BackButtonClickListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String parent = activity.currentPath == null ? null : new File(activity.currentPath).getParent();
		if (parent != null) {
			activity.navigateTo(parent);
		}
	}
}
