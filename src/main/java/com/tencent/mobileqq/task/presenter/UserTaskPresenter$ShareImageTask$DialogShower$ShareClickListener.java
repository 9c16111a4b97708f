/*
 * Handles the two buttons of the share dialog that DialogShower wires up, reaching the download
 * task and the presenter through outer.outer. QZone sends a report, registers a write observer and
 * opens QZone with the downloaded image, then finishes the task when opening reports success.
 * Friend stores the share data in the static pendingShareRecord and opens a one-person member
 * picker for request 1300, which UserTaskManager.handleShareResult completes. Either click then
 * dismisses the dialog, and that dismissal resets the sharing flag.
 */
package com.tencent.mobileqq.task.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.task.model.ShareRecordModel;
import com.tencent.module.IModule;
import com.tencent.qqlite.R;

class UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener
  implements View.OnClickListener
{
  final UserTaskPresenter$ShareImageTask$DialogShower outer;

  UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener(UserTaskPresenter$ShareImageTask$DialogShower outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.share_to_qzone)
    {
      DataReportUtils.submitReport(this.outer.outer.app, DataReportUtils.buildChallEndReport().setAction("clk_share_tren").build(this.outer.outer.app));
      IModule.addBackgroundThreadObserver(new UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener$WriteOperationObserver(this), "WriteOperation", 1);
      if (this.outer.outer.presenter.openQZoneShare(this.outer.imageFile.getAbsolutePath()))
        this.outer.outer.taskManager.finishTask2(this.outer.outer.taskName, null);
    }
    else if (id == R.id.share_to_friend)
    {
      DataReportUtils.submitReport(this.outer.outer.app, DataReportUtils.buildChallEndReport().setAction("clk_share_fre").build(this.outer.outer.app));
      // The record must be set before the picker opens, because handleShareResult reads it and
      // ignores the result when it is null.
      UserTaskPresenter.pendingShareRecord = new ShareRecordModel();
      UserTaskPresenter.pendingShareRecord.setAppName(this.outer.outer.appName);
      UserTaskPresenter.pendingShareRecord.setAppView(this.outer.outer.appView);
      UserTaskPresenter.pendingShareRecord.setMeta(this.outer.outer.meta);
      Intent intent = new Intent(this.outer.outer.context, SelectMemberActivity.class);
      intent.putExtra("fling_action_key", 2);
      intent.putExtra("fling_code_key", hashCode());
      intent.putExtra("param_type", 0);
      intent.putExtra("param_max", 1);
      ((Activity)this.outer.outer.context).startActivityForResult(intent, 1300);
    }
    if (this.outer.outer.presenter.shareDialog != null)
      this.outer.outer.presenter.shareDialog.dismiss();
  }
}
