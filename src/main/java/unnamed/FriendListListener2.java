package unnamed;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The friend, troop, last-login and own-info replies of the account start: each ends the state its step waits on. */
public class FriendListListener2 extends FriendListObserver {
    private final QQInitHandler initHandler;

    public FriendListListener2(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (initHandler.friendListState == QQInitHandler.WAITING && (isComplete || !isSuccess)) {
            if (isSuccess) {
                initHandler.preferences.edit().putBoolean("isFriendlistok", true).commit();
            }
            initHandler.friendListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        if (initHandler.troopListState == QQInitHandler.WAITING) {
            if (isSuccess) {
                initHandler.preferences.edit().putBoolean(initHandler.troopListOkKey, true).commit();
            }
            initHandler.troopListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateLastLoginInfo(boolean isSuccess) {
        if (initHandler.lastLoginInfoState == QQInitHandler.WAITING) {
            initHandler.lastLoginInfoState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateSelfInfo(boolean isSuccess) {
        if ((initHandler.step == QQInitHandler.STEP_GETSELFINFO || initHandler.step == QQInitHandler.STEP_NOTIFY_GETSELFINFO) && initHandler.subState == 1) {
            initHandler.subState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }
}
