package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;

/** The "more" footer of the cloud file browser: the next page of 15 files, unless one is loading or none is left. */
public class CloudFileFooterClickListener implements View.OnClickListener {
	private final CloudFileBrowserActivity activity;

	public CloudFileFooterClickListener(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.loading || !activity.hasMore) {
			return;
		}
		activity.loading = true;
		activity.footerAnimating = true;
		activity.startFooterLoading();
		if (activity.category == 9L) {
			activity.app.getFileManagerEngine().queryOfflineFileList(1, activity.offlineFiles.size(), 15);
		} else {
			activity.app.getFileManagerEngine().queryVelneLiaFileList(activity.categoryId, activity.velneLiaFiles.size(), 15,
					CloudFileBrowserActivity.mTimestamp);
		}
	}
}
