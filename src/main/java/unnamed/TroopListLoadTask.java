package unnamed;

import com.tencent.extension.ShareActivity;

/** Fills the share screen's troop list, after its first layout. */
public class TroopListLoadTask implements Runnable {
	private final ShareActivity activity;

	public TroopListLoadTask(ShareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.loadTroopList();
		}
	}
}
