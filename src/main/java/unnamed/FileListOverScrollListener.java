package unnamed;

import android.view.View;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;
import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity$OverScrollViewTag;
import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity$PolicyType;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;

/** The pull-down header of the troop files: released fully shown, the list is asked for again now. */
public class FileListOverScrollListener implements OverScrollViewListener {
    private final TroopFileBroswerActivity activity;

    public FileListOverScrollListener(TroopFileBroswerActivity activity) {
        this.activity = activity;
    }

    public void onPullStart(int position, View header, ListView listView) {
        ((PullRefreshHeader) header).showPullToRefresh(activity.lastRefreshTime);
    }

    public void onPullEnd(int position, View header, ListView listView) {
        ((PullRefreshHeader) header).showReleaseToRefresh(activity.lastRefreshTime);
    }

    public boolean onPullRelease(int position, View header, ListView listView) {
        TroopFileBroswerActivity$OverScrollViewTag tag = (TroopFileBroswerActivity$OverScrollViewTag) header.getTag();
        ((PullRefreshHeader) header).showRefreshing(activity.lastRefreshTime);
        if (tag != null && !tag.isRefreshing && activity.fileListAdapter != null) {
            tag.isRefreshing = true;
            activity.fileListAdapter.refreshFiles(TroopFileBroswerActivity$PolicyType.FILTER_TIME, TroopFileBroswerActivity.REFRESH_NOW, 0);
        }
        return true;
    }

    public void onPullReset(int position, View header, ListView listView) {
    }
}
