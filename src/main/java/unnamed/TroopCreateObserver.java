package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.activity.TroopSeedActivity;
import com.tencent.qqlite.app.FriendListObserver;

/**
 * Waits for the face of the created troop, which its QR code shows: then the code is made off the
 * main thread and handed to the page (ACTION_FOR_CREATE_QRCODE; null when it could not be made).
 */
public class TroopCreateObserver extends FriendListObserver {
    /** TroopSeedActivity.ACTION_FOR_CREATE_QRCODE. */
    static final int ACTION_FOR_CREATE_QRCODE = 0x6F;
    private final TroopSeedActivity activity;

    public TroopCreateObserver(TroopSeedActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopHead(boolean isSuccess, String troopUin) {
        if (activity.troopSeedInfo == null || activity.troopSeedInfo.getTroopInfo() == null || !activity.troopSeedInfo.getTroopInfo().troopuin.equals(troopUin)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                Bitmap code = activity.buildGroupQrCode();
                activity.handler.obtainMessage(ACTION_FOR_CREATE_QRCODE, code).sendToTarget();
            }
        }).start();
    }
}
