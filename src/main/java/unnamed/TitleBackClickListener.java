package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;

/** The title's back button of the folder browser: closes it, unless the screen handles the back itself. */
public class TitleBackClickListener implements View.OnClickListener {
	private final LocalFileBrowserActivity activity;

	public TitleBackClickListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.superOnBackEvent()) {
			activity.setResult(0, null);
			activity.finish();
		}
	}
}
