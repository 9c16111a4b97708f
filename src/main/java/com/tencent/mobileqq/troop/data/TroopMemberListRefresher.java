package com.tencent.mobileqq.troop.data;

import android.app.Activity;
import android.os.Handler;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Refreshes the members of a troop (their names show who uploaded a file) and tells the handler
 * (message 0) once the server's list is stored.
 */
public class TroopMemberListRefresher {
    private final QQAppInterface app;
    private final String troopUin;
    private final Handler handler;
    private final FriendListObserver observer = new FriendListObserver() {
        @Override
        protected void onUpdateTroopMemberList(boolean isSuccess, String uin) {
            if (isSuccess && troopUin.equals(uin)) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    public TroopMemberListRefresher(QQAppInterface app, Activity activity, String troopUin, Handler handler) {
        this.app = app;
        this.troopUin = troopUin;
        this.handler = handler;
    }

    public void init() {
        app.addObserver(observer);
    }

    public void refresh() {
        ((FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).requestTroopMemberList(troopUin, troopUin);
    }

    public void release() {
        app.removeObserver(observer);
    }
}
