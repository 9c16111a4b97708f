package unnamed;

import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.app.FriendListObserver;

/** A face or a name of the picker's troop members changed: the page is drawn again. */
public class MemberListObserver extends FriendListObserver {
    private final TroopMemberListInnerFrame frame;

    public MemberListObserver(TroopMemberListInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess && frame.memberAdapter != null) {
            frame.notifyDataChanged();
        }
    }

    @Override
    protected void onUpdateTroopMemberCard(boolean isSuccess, java.util.ArrayList cards) {
        if (isSuccess && frame.memberAdapter != null) {
            frame.notifyDataChanged();
        }
    }
}
