/*
 * Background job used by onResume on later visits. It asks the presenter for a fresh member
 * snapshot and posts it as message 1 for SettingMessageHandler to install.
 */
package com.tencent.mobileqq.activity.troop.setting;

/**
 * 读取群成员列表
 */
 class TroopMemberSnapshotTask implements Runnable {
    final TroopSettingTab tab;

    TroopMemberSnapshotTask(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        Object[] memberSnapshot = tab.presenter.queryMembers(tab.troopCode);
        tab.messageHandler.sendMessage(tab.messageHandler.obtainMessage(1, memberSnapshot));
    }
}
