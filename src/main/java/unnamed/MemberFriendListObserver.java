package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/**
 * The troop's members were stored: they are read off the UI thread and handed to uiHandler
 * (MemberHandler.MSG_MEMBERS). A removal's result goes there too (MSG_KICKED).
 */
public class MemberFriendListObserver extends FriendListObserver {
    private final TroopMemberListActivity activity;

    public MemberFriendListObserver(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    protected void onUpdateTroopMemberList(final boolean isSuccess, final String troopUin) {
        if (!activity.groupUin.equals(troopUin)) {
            return;
        }
        activity.app.executeTask(new Runnable() {
            public void run() {
                activity.uiHandler.obtainMessage(MemberHandler.MSG_MEMBERS, isSuccess ? 1 : 0, 0, activity.queryTroopMembers(troopUin)).sendToTarget();
            }
        });
    }

    protected void onKickTroopMember(boolean isSuccess, String troopUin, String memberUin) {
        if (activity.groupUin.equals(troopUin)) {
            activity.uiHandler.obtainMessage(MemberHandler.MSG_KICKED, isSuccess ? 1 : 0, 0, memberUin).sendToTarget();
        }
    }
}
