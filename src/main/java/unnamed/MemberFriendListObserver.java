package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListObserver;

/**
 * The troop's members were stored: they are read off the UI thread and handed to uiHandler
 * (MemberHandler.MSG_MEMBERS). A removal's result goes there too (MSG_KICKED).
 */
public class MemberFriendListObserver extends FriendListObserver {
    private final TroopMemberListActivity a;

    public MemberFriendListObserver(TroopMemberListActivity a) {
        this.a = a;
    }

    protected void onUpdateTroopMemberList(final boolean isSuccess, final String troopUin) {
        if (!a.groupUin.equals(troopUin)) {
            return;
        }
        a.app.executeTask(new Runnable() {
            public void run() {
                a.uiHandler.obtainMessage(MemberHandler.MSG_MEMBERS, isSuccess ? 1 : 0, 0, a.queryTroopMembers(troopUin)).sendToTarget();
            }
        });
    }

    protected void onKickTroopMember(boolean isSuccess, String troopUin, String memberUin) {
        if (a.groupUin.equals(troopUin)) {
            a.uiHandler.obtainMessage(MemberHandler.MSG_KICKED, isSuccess ? 1 : 0, 0, memberUin).sendToTarget();
        }
    }
}
