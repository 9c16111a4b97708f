package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;

/** The title's back button of the offered files: closes the list, unless the screen handles the back itself. */
public class SessionTitleBackListener implements View.OnClickListener {
	private final OnlineFileSessionActivity activity;

	public SessionTitleBackListener(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.superOnBackEvent()) {
			activity.finish();
		}
	}
}
