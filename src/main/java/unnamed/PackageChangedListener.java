package unnamed;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.emoticon.EmoticonPackageChangedListener;

/** A package changed: EmosmActivity is told and shows the packages again on the main thread. */
public class PackageChangedListener implements EmoticonPackageChangedListener {
	final EmosmActivity activity;

	public PackageChangedListener(EmosmActivity activity) {
		this.activity = activity;
	}

	public void onPackageChanged(final String epId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.onPackageChanged(epId);
				activity.refreshRunnable.run();
			}
		});
	}
}
