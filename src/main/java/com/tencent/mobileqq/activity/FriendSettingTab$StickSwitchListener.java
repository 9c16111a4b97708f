/*
 * Reacts when the user flips the keep-at-top switch of the setting panel; the new state is only
 * stored in the tab's model here, and onBackPressed writes it later.
 */
package com.tencent.mobileqq.activity;

import android.widget.CompoundButton;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class FriendSettingTab$StickSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$StickSwitchListener(FriendSettingTab tab)
  {
    this.tab = tab;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (!NetworkUtil.isNetworkConnected(this.tab.app.getContext()))
    {
      QQToast.makeTextWithType(this.tab.getActivity(), 1, R.string.hj, 0).show();
      // Without a network the switch is set back. The listener is detached first so that
      // setChecked does not call this method again, then reattached.
      button.setOnCheckedChangeListener(null);
      button.setChecked(!isChecked);
      button.setOnCheckedChangeListener(this);
      return;
    }
    this.tab.setStickChecked(isChecked);
    DataReportUtils.report(this.tab.app, DataReportUtils.buildMessetContopReport().setOperation("clk_messet_contop").build(this.tab.app));
  }
}
