package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qqlite.R;

/**
 * Shared by the bi and aN rows. Only aN acts, opening the clear-history confirmation for the shown
 * contact; clicks on bi do nothing here.
 */
class FriendSettingTab$2
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$2(FriendSettingTab paramFriendSettingTab)
  {
    this.tab = paramFriendSettingTab;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() != R.id.bi)
    {
      if (paramView.getId() == R.id.aN)
      {
        this.tab.showDeleteHistoryDialog(this.tab.cardInfo.allInOne.uin, ProfileCardUtil.getUinType(this.tab.cardInfo.allInOne));
        DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cEmpNewsReport().setOperation("clk_c2c_empnews").build(this.tab.app));
      }
    }
  }
}
