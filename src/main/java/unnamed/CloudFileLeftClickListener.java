package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;

/** The title's back button of the cloud file browser: closes it, unless the screen handles the back itself. */
public class CloudFileLeftClickListener implements View.OnClickListener {
	private final CloudFileBrowserActivity activity;

	public CloudFileLeftClickListener(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.handleBackEvent()) {
			activity.setResult(0, null);
			activity.finish();
		}
	}
}
