package unnamed;

import android.text.TextUtils;

import com.tencent.qqlite.activity.TroopInfoActivity;

/** Looks up, off the UI thread, the name of the troop's owner; the screen then shows it. */
public class OwnerNameLoader implements Runnable {
    private final TroopInfoActivity a;

    public OwnerNameLoader(TroopInfoActivity a) {
        this.a = a;
    }

    public void run() {
        String name = a.app.getFriendProxy().getTroopMemberName(a.ownerUin, a.troopUin);
        if (!TextUtils.isEmpty(name) && !name.equals(a.ownerUin)) {
            a.ownerNick = name;
            a.handler.obtainMessage(TroopInfoActivity.MSG_REFRESH_OWNER_NAME, name).sendToTarget();
        }
    }
}
