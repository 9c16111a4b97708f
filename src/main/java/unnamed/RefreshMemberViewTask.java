package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Redraws the members of the options screen and the troop's member count. */
public class RefreshMemberViewTask implements Runnable {
    private final ChatOptionActivity a;

    public RefreshMemberViewTask(ChatOptionActivity a) {
        this.a = a;
    }

    public void run() {
        if (a.memberAdapter != null) {
            a.memberAdapter.notifyDataSetChanged();
        }
        if (a.memberNumView != null && a.troopInfo != null) {
            a.memberNumView.setText(a.troopInfo.wMemberNum + "人");
        }
    }
}
