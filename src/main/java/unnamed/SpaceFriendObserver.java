package unnamed;

import com.tencent.mobileqq.activity.SpaceGateActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** A person's profile came in: the box shows the new name. */
public class SpaceFriendObserver extends FriendListObserver {
    private final SpaceGateActivity activity;

    public SpaceFriendObserver(SpaceGateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess) {
            activity.refresh(0);
        }
    }
}
