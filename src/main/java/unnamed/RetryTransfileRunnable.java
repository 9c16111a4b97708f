package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;

/** The network is back: the preview's failed transfer is tried again. */
public class RetryTransfileRunnable implements Runnable {
	private final PhotoPreview activity;

	public RetryTransfileRunnable(PhotoPreview activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.transfileError = false;
			activity.retryTransfile();
		}
	}
}
