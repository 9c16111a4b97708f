package unnamed;

import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.app.FriendListObserver;

/** The members of the picker's troop came: they are sorted into sections off the main thread and shown. */
public class MemberLoadCallback extends FriendListObserver {
    private final TroopMemberListInnerFrame frame;

    public MemberLoadCallback(TroopMemberListInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    protected void onUpdateTroopMemberList(boolean isSuccess, final String troopUin) {
        if (!troopUin.equals(frame.groupUin)) {
            return;
        }
        if (!isSuccess) {
            frame.uiHandler.sendEmptyMessage(MemberHandler2.MSG_FAILED);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                frame.uiHandler.obtainMessage(MemberHandler2.MSG_MEMBERS, frame.buildMemberData(troopUin)).sendToTarget();
            }
        }).start();
    }
}
