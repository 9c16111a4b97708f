package unnamed;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;

/** Any news of the file manager's files: the recent files are shown again. */
public class FMRecentObserver extends FMObserver {
	private final FMActivity activity;

	public FMRecentObserver(FMActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdate(int type, boolean isSuccess, Object data) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.updateEmptyState();
				}
			}
		});
	}
}
