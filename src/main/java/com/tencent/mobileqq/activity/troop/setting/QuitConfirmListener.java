/*
 * Confirm button of the quit dialog. It creates the tab's shared progress notifier if needed and
 * fetches the handler from getBusinessHandler(17) before checking the network. Then it picks one
 * of three outcomes, cancels the dialog if it is still showing, and always submits
 * "clk_quitgroask_yes".
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.QQProgressNotifier;
import com.tencent.qqlite.R;

class QuitConfirmListener implements DialogInterface.OnClickListener {

    final TroopSettingTab tab;
    final QQCustomDialog dialog;

    QuitConfirmListener(TroopSettingTab tab, QQCustomDialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (tab.progressNotifier == null)
            tab.progressNotifier = new QQProgressNotifier(tab.getActivity());
        TroopHandler handler = (TroopHandler) tab.app.getBusinessHandler(17);
        if (NetworkUtil.isNetworkAvailable(tab.getActivity()) && handler != null) {
            handler.quitTroop(tab.troopInfo.troopuin);
            // The duration passed here is 0, whereas DisbandConfirmListener passes 1000.
            // QQProgressNotifier decides what each value means.
            tab.progressNotifier.show(0, R.string.quitting_troop, 0);
        } else if (handler != null) {
            tab.progressNotifier.show(2, R.string.network_unavailable, 1500);
        } else {
            tab.progressNotifier.show(2, R.string.operation_failed, 1500);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_quitgroask_yes").build(tab.app));
    }
}
