/*
 * Handles the owner's confirmation to disband the troop. When the network is available and
 * getBusinessHandler(17) yields a TroopHandler, it calls dismissTroop with the troop uin and shows
 * a dismissing notice. Otherwise it shows operation_failed or network_unavailable. Every branch
 * then cancels the dialog it was built with and submits "clk_alertgroask_yes".
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.QQProgressNotifier;
import com.tencent.qqlite.R;

class DisbandConfirmListener implements DialogInterface.OnClickListener {

    final TroopSettingTab tab;
    final QQCustomDialog dialog;

    DisbandConfirmListener(TroopSettingTab tab, QQCustomDialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The notifier is kept on the tab, so this listener and QuitConfirmListener share one
        // instance, created by whichever runs first.
        if (tab.progressNotifier == null)
            tab.progressNotifier = new QQProgressNotifier(tab.getActivity());
        if (NetworkUtil.isNetworkAvailable(tab.getActivity())) {
            TroopHandler handler = (TroopHandler) tab.app.getBusinessHandler(17);
            if (handler != null) {
                handler.dismissTroop(tab.troopInfo.troopuin);
                tab.progressNotifier.show(0, R.string.dismissing_troop, 1000);
            } else {
                tab.progressNotifier.show(2, R.string.operation_failed, 1500);
            }
        } else {
            tab.progressNotifier.show(2, R.string.network_unavailable, 1500);
        }
        // The dialog is cancelled after the request is sent or refused, so it closes in all three
        // branches. A null or already-hidden dialog is skipped.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_alertgroask_yes").build(tab.app));

    }
}
