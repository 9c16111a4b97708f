/*
 * A Runnable that, when run, loads troop members through the presenter for the settingView's
 * current troopCode, then posts the result as message 1 to settingView.messageHandler.
 */
package com.tencent.mobileqq.activity.troop.setting.presenter;

class TroopMembersRefreshTask implements Runnable {

    final TroopSettingTabPresenter presenter;
    TroopMembersRefreshTask(TroopSettingTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Object[] result = presenter.loadTroopMembers(presenter.settingView.troopCode);
        //更新UI
        presenter.settingView.messageHandler.sendMessage(presenter.settingView.messageHandler.obtainMessage(1, result));
    }
}
