package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Reads, off the UI thread, the names of the troop's owner and of the account in the troop, and shows the account's. */
public class TroopCardLoadTask implements Runnable {
    private final ChatOptionActivity activity;

    public TroopCardLoadTask(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.troopInfo == null) {
            return;
        }
        if (activity.troopInfo.troopowneruin != null) {
            activity.ownerNick = activity.friendProxy.getTroopMemberName(activity.troopInfo.troopowneruin, activity.chatUin);
        }
        activity.remarkName = activity.friendProxy.getTroopMemberName(activity.app.getCurrentAccountUin(), activity.chatUin);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity.extraTextView != null) {
                    activity.extraTextView.setText(activity.remarkName);
                }
            }
        });
    }
}
