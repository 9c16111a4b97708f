package unnamed;

import android.text.TextUtils;

import com.tencent.qqlite.activity.TroopInfoActivity;

/** Looks up, off the UI thread, the name of the troop's owner; the screen then shows it. */
public class OwnerNameLoader implements Runnable {
    private final TroopInfoActivity activity;

    public OwnerNameLoader(TroopInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String name = activity.app.getFriendProxy().getTroopMemberName(activity.ownerUin, activity.troopUin);
        if (!TextUtils.isEmpty(name) && !name.equals(activity.ownerUin)) {
            activity.ownerNick = name;
            activity.handler.obtainMessage(TroopInfoActivity.MSG_REFRESH_OWNER_NAME, name).sendToTarget();
        }
    }
}
