package unnamed;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;

import java.util.List;

/**
 * A page of the list that the cloud file browser asked for came (the offline files for category 9,
 * else the cloud files of its category), as the list and the offset it starts at: a page at offset
 * 0 replaces the list, a later one is added; a full page of 15 leaves more to load. A file deleted
 * at the server (FILE_MANAGER_REFRESH_LIST with its id) leaves the list.
 */
public class CloudFileObserver extends FMObserver {
	private final CloudFileBrowserActivity activity;

	public CloudFileObserver(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdate(final int type, final boolean isSuccess, final Object data) {
		final boolean offline = activity.category == 9L;
		if (type == FMConstants.FILE_MANAGER_REFRESH_LIST) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					List files = offline ? activity.offlineFiles : activity.velneLiaFiles;
					for (int i = files.size() - 1; isSuccess && i >= 0; i--) {
						Object f = files.get(i);
						String id = offline ? ((FMConstants$OfflineFileInfo) f).fileId : ((FMConstants$VelneLiaFileInfo) f).fileId;
						if (id.equals(data)) {
							files.remove(i);
						}
					}
					activity.refreshList(true);
				}
			});
			return;
		}
		if (type != (offline ? FMConstants.VELNELIA_OFFLINE_LIST : FMConstants.VELNELIA_ONE_CLASSIFICATION_INFO)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				List files = offline ? activity.offlineFiles : activity.velneLiaFiles;
				boolean refresh = activity.loading && !activity.footerAnimating;
				activity.loading = false;
				activity.stopTitleLoading();
				activity.stopFooterLoading();
				if (isSuccess && data instanceof Object[]) {
					List page = (List) ((Object[]) data)[0];
					if ((Integer) ((Object[]) data)[1] == 0) {
						files.clear();
					}
					files.addAll(page);
					activity.hasMore = page.size() >= 15;
				}
				activity.footerView.setVisibility(activity.hasMore && !files.isEmpty() ? 0 : 8);
				activity.refreshList(true);
				if (refresh) {
					activity.finishRefresh(isSuccess ? 0 : 1);
				}
			}
		});
	}
}
