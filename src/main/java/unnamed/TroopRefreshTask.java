package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** Fills the troop list. */
public class TroopRefreshTask implements Runnable {
	private final ForwardSelectionActivity a;

	public TroopRefreshTask(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void run() {
		if (!a.isFinishing()) {
			a.refreshTroops();
		}
	}
}
