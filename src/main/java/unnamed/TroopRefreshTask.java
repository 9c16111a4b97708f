package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** Fills the troop list. */
public class TroopRefreshTask implements Runnable {
	private final ForwardSelectionActivity activity;

	public TroopRefreshTask(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.refreshTroops();
		}
	}
}
