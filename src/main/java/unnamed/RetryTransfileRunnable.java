package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;

/** The network is back: the preview's failed transfer is tried again. */
public class RetryTransfileRunnable implements Runnable {
	private final PhotoPreview a;

	public RetryTransfileRunnable(PhotoPreview a) {
		this.a = a;
	}

	public void run() {
		if (!a.isFinishing()) {
			a.transfileError = false;
			a.retryTransfile();
		}
	}
}
