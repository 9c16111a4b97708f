/*
 * Handles the disband dialog's cancel button. It only submits the "clk_alertgroask_no"
 * group-settings report and does not call cancel on the dialog, unlike DisbandConfirmListener.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;

class DisbandCancelListener implements DialogInterface.OnClickListener {

    final TroopSettingTab tab;

    DisbandCancelListener(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_alertgroask_no").build(tab.app));
    }
}
