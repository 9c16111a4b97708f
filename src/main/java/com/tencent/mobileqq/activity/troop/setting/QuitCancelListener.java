/*
 * Cancel button of the quit dialog. It cancels the dialog it was built with if it is still
 * showing, then submits "clk_quitgroask_no". Unlike DisbandCancelListener it closes the dialog
 * explicitly, and a null dialog is tolerated.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.content.DialogInterface;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.QQCustomDialog;

 class QuitCancelListener implements DialogInterface.OnClickListener {
    final TroopSettingTab tab;
    final QQCustomDialog dialog;

    QuitCancelListener(TroopSettingTab tab, QQCustomDialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        DataReportUtils.submitReport(tab.app, DataReportUtils.buildGroupAioSetReport().action("clk_quitgroask_no").build(tab.app));
    }
}
