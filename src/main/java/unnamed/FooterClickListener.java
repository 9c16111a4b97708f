package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

/** The button of the file slid aside (its position as the tag): the menu of that file. */
public class FooterClickListener implements View.OnClickListener {
	private final LocalFileBrowserActivity activity;

	public FooterClickListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			activity.selectedIndex = (Integer) v.getTag();
			activity.showActionSheet();
		}
	}
}
