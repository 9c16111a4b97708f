package unnamed;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** A troop's face came in: the nearby troops are drawn again. */
public class NearbyFriendCallback extends FriendListObserver {
    private final NearbyTroopActivity activity;

    public NearbyFriendCallback(NearbyTroopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
