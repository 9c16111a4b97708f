package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** Fills the discussion list. */
public class DiscussionRefreshTask implements Runnable {
	private final ForwardSelectionActivity activity;

	public DiscussionRefreshTask(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.refreshDiscussions();
		}
	}
}
