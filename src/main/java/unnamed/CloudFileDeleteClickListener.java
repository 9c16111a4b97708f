package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;

/**
 * The delete button of a row slid open in the cloud file browser: the selected offline file
 * (category 9) or cloud file is deleted at the server; until the answer comes it can't be slid
 * open again (FMDataCache.isDeletingCloudFile).
 */
public class CloudFileDeleteClickListener implements View.OnClickListener {
	private final CloudFileBrowserActivity activity;

	public CloudFileDeleteClickListener(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String key = activity.selectedKey;
		if (key == null) {
			return;
		}
		FMDataCache.setDeletingCloudFile(key, true);
		activity.app.getFileManagerEngine().deleteCloudFile(key, activity.category == 9L);
		activity.selectedKey = null;
		activity.adapter.setSelectedKey(null);
		activity.deleteArea.reset();
		activity.setSlideflag(false);
	}
}
