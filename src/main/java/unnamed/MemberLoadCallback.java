package unnamed;

import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.app.FriendListObserver;

/** The members of the picker's troop came: they are sorted into sections off the main thread and shown. */
public class MemberLoadCallback extends FriendListObserver {
    private final TroopMemberListInnerFrame f;

    public MemberLoadCallback(TroopMemberListInnerFrame f) {
        this.f = f;
    }

    @Override
    protected void onUpdateTroopMemberList(boolean isSuccess, final String troopUin) {
        if (!troopUin.equals(f.groupUin)) {
            return;
        }
        if (!isSuccess) {
            f.uiHandler.sendEmptyMessage(MemberHandler2.MSG_FAILED);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                f.uiHandler.obtainMessage(MemberHandler2.MSG_MEMBERS, f.buildMemberData(troopUin)).sendToTarget();
            }
        }).start();
    }
}
