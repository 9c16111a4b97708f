/*
 * Handles the mute dialog's cancel button. It changes no state and only submits a report:
 * "clk_mutegroask_no" when nTroopMask is 1, and "clk_disgroask_no" for any other value. These
 * match the two dialog variants that showMuteDialog builds.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;

 class MuteCancelListener implements DialogInterface.OnClickListener {

    final TroopSettingTab tab;

    MuteCancelListener(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (tab.troopInfo.nTroopMask == 1) {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_mutegroask_no").build(tab.app));
        } else {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_disgroask_no").build(tab.app));
        }
    }
}
