package com.tencent.mobileqq.activity;

import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class FriendSettingTab$5
  extends CardObserver
{
  final FriendSettingTab tab;
  
  FriendSettingTab$5(FriendSettingTab paramFriendSettingTab)
  {
    super();
    this.tab = paramFriendSettingTab;
  }
  
  /**
   * Success reloads birthday and gender; failure reloads nothing. Toasts appear only while the
   * activity is resumed.
   */
  @Override
  protected void onUpdateCard(boolean paramBoolean, int paramInt, Card paramCard)
  {
    if (paramBoolean)
    {
      this.tab.refreshCard();
      if (this.tab.getActivity().isResume()) {
        QQToast.showText(this.tab.getActivity(), R.string.qf, 0);
      }
    }
    else if (this.tab.getActivity().isResume())
    {
      QQToast.showText(this.tab.getActivity(), R.string.qd, 0);
    }
  }
}
