/*
 * Chat pie for a dedicated official conversation that reuses the base chat screen. It hides two of
 * that screen's controls and tags the controller with its own pie type. Building the UI also
 * submits an exposure report, and each observed update is logged after the base handling.
 */
package com.tencent.mobileqq.activity.aio.rebuild;

import android.view.View;
import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.Observable;

public class BabyOfficialChatPie extends BaseChatPie
{
  private final String logTag = "BabyOfficialChatPie";

  public BabyOfficialChatPie(QQAppInterface appInterface, BaseActivity activity)
  {
    super(appInterface, activity);
  }

  @Override
  protected void initUI()
  {
    super.initUI();

    getRootView().findViewById(R.id.cp).setVisibility(View.GONE);
    actionView.setVisibility(View.GONE);

    pieController.setPieType(305);

    // Sent on every initUI call, after the base UI exists, with the action exp_meslist_home.
    DataReportUtils.submitReport(app, DataReportUtils.buildBabyMesListReport().setAction("exp_meslist_home").build(app));
  }

  @Override
  public void update(Observable observable, Object data)
  {
    super.update(observable, data);
    if (QLog.isColorLevel())
      QLog.i("BabyOfficialChatPie", 2, "observable:" + observable.getClass() + "data:" + data.getClass());
  }
}
