package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;

/** The status line of the offered files, shown for a while, goes. */
public class HideStatusTask implements Runnable {
	private final OnlineFileSessionActivity activity;

	public HideStatusTask(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.statusText.setVisibility(View.GONE);
	}
}
