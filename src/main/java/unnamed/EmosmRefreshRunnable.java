package unnamed;

import com.tencent.qqlite.activity.EmosmActivity;

/** EmosmActivity shows the packages again, unless edit mode is on, where it waits (pendingRefresh). */
public class EmosmRefreshRunnable implements Runnable {
	final EmosmActivity activity;

	public EmosmRefreshRunnable(EmosmActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.editMode) {
			activity.pendingRefresh = true;
		} else {
			activity.pendingRefresh = false;
			activity.refreshPackages();
		}
	}
}
