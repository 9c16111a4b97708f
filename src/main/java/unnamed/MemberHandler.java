package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.TroopMemberListActivity;

import java.util.Collections;
import java.util.List;

/** The UI side of TroopMemberListActivity: shows the members that were read, and the result of a removal. */
public class MemberHandler extends Handler {
    public static final int MSG_MEMBERS = 1, MSG_KICKED = 2;
    private final TroopMemberListActivity a;

    public MemberHandler(TroopMemberListActivity a) {
        super(Looper.getMainLooper());
        this.a = a;
    }

    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        if (msg.what == MSG_MEMBERS) {
            List members = (List) msg.obj;
            Collections.sort(members, new PinyinComparator(a, null));
            a.allMembers = members;
            showMembers();
            a.hideLoadingDialog();
            a.updateManageButton();
            if (a.searchActive && a.lastSearchText != null) {
                a.filterMembers(a.lastSearchText);
            }
        } else if (msg.what == MSG_KICKED) {
            String uin = (String) msg.obj;
            a.pendingUin = null;
            if (msg.arg1 == 1) {
                a.removeMember(uin);
                showMembers();
                a.showConfirmDialog(a.loadingDialog, null, null);
            } else {
                a.showConfirmDialog(a.confirmDialog, a.getString(R.string.delete_member_failed), a.getString(R.string.del_member_text));
            }
        }
    }

    private void showMembers() {
        if (a.indexAdapter == null) {
            a.indexAdapter = new MemberIndexAdapter(a);
            a.memberListView.setAdapter(a.indexAdapter);
        }
        a.indexAdapter.setMembers(a.allMembers);
    }
}
