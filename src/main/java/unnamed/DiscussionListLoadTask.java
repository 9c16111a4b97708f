package unnamed;

import com.tencent.extension.ShareActivity;

/** Fills the share screen's discussion list, after its first layout. */
public class DiscussionListLoadTask implements Runnable {
	private final ShareActivity activity;

	public DiscussionListLoadTask(ShareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.loadDiscussionList();
		}
	}
}
