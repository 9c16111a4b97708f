/*
 * Whenever a friend comment is set, whatever the success flag, asks the presenter for a new member
 * snapshot of the troop. It posts that snapshot to the tab's handler as message 1 so the list is
 * rebuilt.
 */
package com.tencent.mobileqq.activity.troop.setting;

import com.tencent.qqlite.app.FriendListObserver;

class FriendObserver extends FriendListObserver {

    final TroopSettingTab tab;

    FriendObserver(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    protected void onSetComment(boolean success, String friendUin, String comment, byte sex) {
        Object[] result = tab.presenter.queryMembers(tab.troopCode);
        tab.messageHandler.sendMessage(tab.messageHandler.obtainMessage(1, result));
    }
}
