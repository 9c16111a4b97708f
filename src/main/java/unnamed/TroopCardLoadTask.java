package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Reads, off the UI thread, the names of the troop's owner and of the account in the troop, and shows the account's. */
public class TroopCardLoadTask implements Runnable {
    private final ChatOptionActivity a;

    public TroopCardLoadTask(ChatOptionActivity a) {
        this.a = a;
    }

    public void run() {
        if (a.troopInfo == null) {
            return;
        }
        if (a.troopInfo.troopowneruin != null) {
            a.ownerNick = a.friendProxy.getTroopMemberName(a.troopInfo.troopowneruin, a.chatUin);
        }
        a.remarkName = a.friendProxy.getTroopMemberName(a.app.getCurrentAccountUin(), a.chatUin);
        a.runOnUiThread(new Runnable() {
            public void run() {
                if (a.extraTextView != null) {
                    a.extraTextView.setText(a.remarkName);
                }
            }
        });
    }
}
