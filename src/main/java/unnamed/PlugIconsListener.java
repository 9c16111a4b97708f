package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.activity.PlugMgrActivity;
import com.tencent.qqlite.config.DownloadIconsListener;

/** An icon of a plug-in arrived: PlugMgrActivity keeps it and shows it in the list. */
public class PlugIconsListener implements DownloadIconsListener {
	final PlugMgrActivity activity;

	public PlugIconsListener(PlugMgrActivity activity) {
		this.activity = activity;
	}

	public void onIconDownloaded(final String pkgName) {
		final Bitmap bm = activity.decodeSampledBitmap(activity.getFileStreamPath(pkgName));
		if (bm == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.iconCache.put(pkgName, bm);
					activity.adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
