package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** Fills the discussion list. */
public class DiscussionRefreshTask implements Runnable {
	private final ForwardSelectionActivity a;

	public DiscussionRefreshTask(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void run() {
		if (!a.isFinishing()) {
			a.refreshDiscussions();
		}
	}
}
