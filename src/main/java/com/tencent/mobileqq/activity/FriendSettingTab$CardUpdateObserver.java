/*
 * Reacts to a card update: on success it redraws the birthday and gender rows through refreshCard,
 * and in either case it shows a toast only while the activity is resumed, so an update that
 * arrives in the background stays silent.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class FriendSettingTab$CardUpdateObserver
  extends CardObserver
{
  final FriendSettingTab tab;
  
  FriendSettingTab$CardUpdateObserver(FriendSettingTab tab)
  {
    super();
    this.tab = tab;
  }
  
  @Override
  protected void onUpdateCard(boolean isSuccess, int seq, Card card)
  {
    if (isSuccess)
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
