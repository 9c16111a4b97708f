/*
 * When a troop pin-to-top update arrives, it re-reads the pinned state for the tab's own troopUin
 * and sets the settings panel's top switch to match. The callback's uin, sequence and URL
 * arguments are ignored. Nothing happens until settingPanel has been bound.
 */
package com.tencent.mobileqq.activity.troop.setting;

import com.tencent.mobileqq.app.BizTroopObserver;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qqlite.R;

class TroopObserver2 extends BizTroopObserver {

    final TroopSettingTab tab;

    TroopObserver2(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onUpdateTroopTop(String troopUin, int hasCloudSeq, int oldSeq, String strContext, String jumpUrl) {
        if (tab.settingPanel != null) {
            // findViewById is called on every callback, so a settings layout without top_switch
            // would make setChecked throw a NullPointerException.
            FormSwitchItem topSwitch = (FormSwitchItem) tab.settingPanel.findViewById(R.id.top_switch);
            topSwitch.setChecked(TroopUtils.isChatAtTop(tab.app, tab.troopUin, 1));
        }
    }
}
