package unnamed;

import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.app.FriendListObserver;

/** A face or a name of the picker's troop members changed: the page is drawn again. */
public class MemberListObserver extends FriendListObserver {
    private final TroopMemberListInnerFrame f;

    public MemberListObserver(TroopMemberListInnerFrame f) {
        this.f = f;
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (isSuccess && f.memberAdapter != null) {
            f.notifyDataChanged();
        }
    }

    @Override
    protected void onUpdateTroopMemberCard(boolean isSuccess, java.util.ArrayList cards) {
        if (isSuccess && f.memberAdapter != null) {
            f.notifyDataChanged();
        }
    }
}
