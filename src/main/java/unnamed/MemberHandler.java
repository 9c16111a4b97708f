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
    private final TroopMemberListActivity activity;

    public MemberHandler(TroopMemberListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_MEMBERS) {
            List members = (List) msg.obj;
            Collections.sort(members, new PinyinComparator(activity, null));
            activity.allMembers = members;
            showMembers();
            activity.hideLoadingDialog();
            activity.updateManageButton();
            if (activity.searchActive && activity.lastSearchText != null) {
                activity.filterMembers(activity.lastSearchText);
            }
        } else if (msg.what == MSG_KICKED) {
            String uin = (String) msg.obj;
            activity.pendingUin = null;
            if (msg.arg1 == 1) {
                activity.removeMember(uin);
                showMembers();
                activity.showConfirmDialog(activity.loadingDialog, null, null);
            } else {
                activity.showConfirmDialog(activity.confirmDialog, activity.getString(R.string.delete_member_failed), activity.getString(R.string.del_member_text));
            }
        }
    }

    private void showMembers() {
        if (activity.indexAdapter == null) {
            activity.indexAdapter = new MemberIndexAdapter(activity);
            activity.memberListView.setAdapter(activity.indexAdapter);
        }
        activity.indexAdapter.setMembers(activity.allMembers);
    }
}
