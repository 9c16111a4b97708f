package unnamed;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emoticon.EmoticonPackageDownloadListener;

/** A package's download goes on or ended: EmosmActivity's rows show its state. */
public class PackageDownloadListener implements EmoticonPackageDownloadListener {
	final EmosmActivity activity;

	public PackageDownloadListener(EmosmActivity activity) {
		this.activity = activity;
	}

	public void onPackageProgress(EmoticonPackage pkg, float progress) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.adapter.notifyDataSetChanged();
			}
		});
	}

	public void onPackageEnd(EmoticonPackage pkg, boolean success) {
		activity.runOnUiThread(activity.refreshRunnable);
	}
}
