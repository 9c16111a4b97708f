package unnamed;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.app.LBSObserver;

import java.util.ArrayList;

/**
 * The troops near the location came: a refresh replaces the list (and keeps it for the next
 * start), a further page adds to it; an empty page means there are no more.
 */
public class NearbyLbsCallback extends LBSObserver {
    private final NearbyTroopActivity a;

    public NearbyLbsCallback(NearbyTroopActivity a) {
        this.a = a;
    }

    @Override
    protected void onGetNearbyTroops(boolean isSuccess, ArrayList troops, boolean isRefresh) {
        a.adapter.showLoadingFooter = false;
        if (isSuccess) {
            if (isRefresh) {
                a.groupList = new ArrayList(troops);
                a.saveTroops(a.groupList);
            } else {
                a.groupList.addAll(troops);
            }
            a.adapter.hasMore = !troops.isEmpty() && a.groupList.size() < TroopAdapter.MAX_COUNT;
        }
        a.adapter.notifyDataSetChanged();
        if (isRefresh || !isSuccess) {
            a.onRefreshComplete(isSuccess);
        }
    }
}
