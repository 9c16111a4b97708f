package unnamed;

import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.utils.ContactUtils;

/** A friend with its online status, for sorting a friend group by status; -1 until it is worked out. */
public class FriendSortEntry {
    public final Object friend;
    private int status;

    public FriendSortEntry(Friends friend, int status) {
        this.friend = friend;
        this.status = status;
    }

    /** The friend's status (ContactUtils.getFriendStatus), worked out once. */
    public int getStatus() {
        if (status == -1) {
            Friends f = (Friends) friend;
            status = ContactUtils.getFriendStatus(f.status, f.detalStatusFlag, f.isMqqOnLine, f.sqqOnLineState, f.iTermType);
        }
        return status;
    }
}
