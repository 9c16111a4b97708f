/*
 * Handles both buttons of the purchase dialog built by showPurchaseDialog. The confirm button
 * compares the dress price with the coin balance, then either shows a not-enough-coins toast or
 * applies the dress as a paid one, and reports the outcome. Any other click only closes the
 * dialog.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Dialog;
import android.view.View;

import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class CmShowChangeDressActivity$BuyDialogClickListener
  implements View.OnClickListener
{
  final CmShowChangeDressActivity activity;
  final ApolloDressConfig$DressInfo dressInfo;
  final ApolloTaskManager taskManager;
  final Dialog dialog;
  
  CmShowChangeDressActivity$BuyDialogClickListener(CmShowChangeDressActivity activity, ApolloDressConfig$DressInfo dressInfo, ApolloTaskManager taskManager, Dialog dialog)
  {
    this.activity = activity;
    this.dressInfo = dressInfo;
    this.taskManager = taskManager;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == com.tencent.qqlite.modules.cmshow.R.id.dialog_confirm)
    {
      boolean paid = true;
      // A purchase is refused only when the price exceeds the balance, so a price equal to the
      // balance, e.g. 30 against 30 coins, goes through.
      if (this.dressInfo.corns > this.taskManager.getCoins())
      {
        QQToast.makeText(this.activity.getActivity(), R.string.coins_not_enough, 0).show();
        paid = false;
      }
      else
      {
        CmShowChangeDressActivity.accessApplyDress(this.activity, this.dressInfo, false);
      }
      DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildStorePayReport().setAction("clk_store_pay").setResult(String.valueOf(paid)).setItemName(this.dressInfo.name).build(this.activity.app));
    }
    // This runs for the confirm and cancel buttons alike, so the dialog closes even when the
    // purchase was refused.
    this.dialog.dismiss();
  }
}
