package unnamed;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;

/** The link to the app was not made in time for the web key: the home page gives up loading (timeout). */
public class KeyTimeoutRunnable implements Runnable {
	private final EmojiMallBaseActivity activity;

	public KeyTimeoutRunnable(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.keyTimeoutTask = null;
		if (activity.waitingForBinding) {
			activity.waitingForBinding = false;
			activity.dismissProgressDialog();
			activity.pageType = 3;
			activity.errorCode = -8;
		}
	}
}
