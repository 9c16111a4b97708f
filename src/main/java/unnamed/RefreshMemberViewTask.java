package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Redraws the members of the options screen and the troop's member count. */
public class RefreshMemberViewTask implements Runnable {
    private final ChatOptionActivity activity;

    public RefreshMemberViewTask(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.memberAdapter != null) {
            activity.memberAdapter.notifyDataSetChanged();
        }
        if (activity.memberNumView != null && activity.troopInfo != null) {
            activity.memberNumView.setText(activity.troopInfo.wMemberNum + "人");
        }
    }
}
