package unnamed;

import android.view.View;

import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;

/** The pull-down header of the cloud file browser: released fully shown, the list is asked for again. */
public class CloudFileOverScrollListener implements OverScrollViewListener {
	private final CloudFileBrowserActivity activity;

	public CloudFileOverScrollListener(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onPullStart(int position, View header, ListView listView) {
		((PullRefreshHeader) header).showPullToRefresh(activity.lastRefreshTime);
	}

	public void onPullEnd(int position, View header, ListView listView) {
		((PullRefreshHeader) header).showReleaseToRefresh(activity.lastRefreshTime);
	}

	public boolean onPullRelease(int position, View header, ListView listView) {
		((PullRefreshHeader) header).showRefreshing(activity.lastRefreshTime);
		if (!activity.loading) {
			activity.refreshData();
		}
		return true;
	}

	public void onPullReset(int position, View header, ListView listView) {
	}
}
