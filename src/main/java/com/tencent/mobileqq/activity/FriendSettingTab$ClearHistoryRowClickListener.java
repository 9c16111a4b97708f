/*
 * Shared click handler for the two rows of the setting panel that initStickSwitch wires up. A
 * click on row bi does nothing, while row aN opens the clear-history dialog for the card on screen
 * and reports the click.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qqlite.R;

class FriendSettingTab$ClearHistoryRowClickListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$ClearHistoryRowClickListener(FriendSettingTab tab)
  {
    this.tab = tab;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() != R.id.bi)
    {
      if (view.getId() == R.id.aN)
      {
        this.tab.showDeleteHistoryDialog(this.tab.cardInfo.allInOne.uin, ProfileCardUtil.getUinType(this.tab.cardInfo.allInOne));
        DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cEmpNewsReport().setOperation("clk_c2c_empnews").build(this.tab.app));
      }
    }
  }
}
