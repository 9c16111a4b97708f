/*
 * Handles a toggle of the settings panel's mute switch. Online, it flips the troop mask between 1
 * and 2, stores it through app.setTroopMask and refreshes the member list. Offline, it sets the
 * switch back to !b and shows a toast. A report is submitted in both cases.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.widget.CompoundButton;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

 class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TroopSettingTab tab;

    MuteCheckListener(TroopSettingTab tab){
        this.tab=tab;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        QLog.d("Devon", 2, "屏蔽消息onclick");
        if (NetworkUtil.isNetworkAvailable(tab.getActivity())) {
            if (tab.troopInfo.nTroopMask == 1) {
                // Any value other than 1 becomes 1. For example, a stored 0 turns into 1, and a
                // stored 1 turns into 2.
                tab.troopInfo.nTroopMask = 2;
            } else {
                tab.troopInfo.nTroopMask = 1;
            }

            tab.app.setTroopMask(tab.troopCode, tab.troopInfo.nTroopMask);
            if (tab.adapter != null) {
                tab.adapter.notifyDataSetChanged();
            }
        } else {
            tab.muteSwitch.setChecked(!b);
            tab.showToast(1, tab.getString(R.string.network_unavailable_top));
        }
        // The report is chosen from the mask after any flip. Offline, the mask is unchanged, so
        // the report reflects the old state.
        if (tab.troopInfo.nTroopMask == 1) {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_mutegroask_yes").build(tab.app));
        } else {
            DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_disgroask_yes").build(tab.app));
        }

    }
}
