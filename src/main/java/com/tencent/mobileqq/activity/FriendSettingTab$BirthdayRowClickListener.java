/*
 * Opens the profile editor from the birthday row, but only when the card on screen belongs to the
 * signed-in account; on anyone else's card a click does nothing.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;

class FriendSettingTab$BirthdayRowClickListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$BirthdayRowClickListener(FriendSettingTab tab)
  {
    this.tab = tab;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.tab.app.getCurrentAccountUin().equals(this.tab.uin))
    {
      Intent intent = new Intent(this.tab.getActivity(), EditProfileActivity.class);
      // Passes 2 here, where the gender row passes 1 to the same editor; the click is then
      // reported as an own-settings event.
      intent.putExtra("key_modify", 2);
      this.tab.startActivity(intent);
      DataReportUtils.report(this.tab.app, DataReportUtils.buildOwnSettingsReport().setOperation("clk_ownsetting_bri").build(this.tab.app));
    }
  }
}
