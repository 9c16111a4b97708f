package unnamed;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** A troop's face came in: the nearby troops are drawn again. */
public class NearbyFriendCallback extends FriendListObserver {
    private final NearbyTroopActivity a;

    public NearbyFriendCallback(NearbyTroopActivity a) {
        this.a = a;
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            a.adapter.notifyDataSetChanged();
        }
    }
}
