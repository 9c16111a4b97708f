/*
 * Confirm button of the mute dialog. It flips the mask the same way as MuteCheckListener and calls
 * updateButtons(false) so muteSwitch matches the new mask. Offline, it only shows the
 * network_unavailable toast. The report is still submitted, chosen from the current mask.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qqlite.R;

class MuteConfirmListener implements DialogInterface.OnClickListener {

    final TroopSettingTab tab;

    MuteConfirmListener(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable(tab.getActivity())) {
            if (tab.troopInfo.nTroopMask == 1) {
                tab.troopInfo.nTroopMask = 2;
            } else {
                tab.troopInfo.nTroopMask = 1;
            }

            tab.app.setTroopMask(tab.troopCode, tab.troopInfo.nTroopMask);
            if (tab.adapter != null) {
                tab.adapter.notifyDataSetChanged();
            }
            // Lays out the non-manage buttons and re-syncs muteSwitch, which is checked for any
            // mask except 1. tab.manageMode itself is not changed here.
            tab.updateButtons(false);
        } else {
            tab.showToast(1, tab.getString(R.string.network_unavailable));
        }
        if (tab.troopInfo.nTroopMask == 1) {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_mutegroask_yes").build(tab.app));
        } else {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_disgroask_yes").build(tab.app));
        }
    }
}
