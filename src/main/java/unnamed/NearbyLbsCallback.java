package unnamed;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.app.LBSObserver;

import java.util.ArrayList;

/**
 * The troops near the location came: a refresh replaces the list (and keeps it for the next
 * start), a further page adds to it; an empty page means there are no more.
 */
public class NearbyLbsCallback extends LBSObserver {
    private final NearbyTroopActivity activity;

    public NearbyLbsCallback(NearbyTroopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onGetNearbyTroops(boolean isSuccess, ArrayList troops, boolean isRefresh) {
        activity.adapter.showLoadingFooter = false;
        if (isSuccess) {
            if (isRefresh) {
                activity.groupList = new ArrayList(troops);
                activity.saveTroops(activity.groupList);
            } else {
                activity.groupList.addAll(troops);
            }
            activity.adapter.hasMore = !troops.isEmpty() && activity.groupList.size() < TroopAdapter.MAX_COUNT;
        }
        activity.adapter.notifyDataSetChanged();
        if (isRefresh || !isSuccess) {
            activity.onRefreshComplete(isSuccess);
        }
    }
}
