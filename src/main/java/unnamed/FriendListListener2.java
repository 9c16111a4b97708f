package unnamed;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The friend, troop, last-login and own-info replies of the account start: each ends the state its step waits on. */
public class FriendListListener2 extends FriendListObserver {
    private final QQInitHandler h;

    public FriendListListener2(QQInitHandler h) {
        this.h = h;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (h.friendListState == QQInitHandler.WAITING && (isComplete || !isSuccess)) {
            if (isSuccess) {
                h.preferences.edit().putBoolean("isFriendlistok", true).commit();
            }
            h.friendListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        if (h.troopListState == QQInitHandler.WAITING) {
            if (isSuccess) {
                h.preferences.edit().putBoolean(h.troopListOkKey, true).commit();
            }
            h.troopListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateLastLoginInfo(boolean isSuccess) {
        if (h.lastLoginInfoState == QQInitHandler.WAITING) {
            h.lastLoginInfoState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateSelfInfo(boolean isSuccess) {
        if ((h.step == QQInitHandler.STEP_GETSELFINFO || h.step == QQInitHandler.STEP_NOTIFY_GETSELFINFO) && h.subState == 1) {
            h.subState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }
}
