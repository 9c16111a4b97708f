package com.tencent.mobileqq.task.presenter;

import android.content.DialogInterface;

class UserTaskPresenter$1
  implements DialogInterface.OnDismissListener
{
  final UserTaskPresenter presenter;

  UserTaskPresenter$1(UserTaskPresenter paramUserTaskPresenter)
  {
    this.presenter = paramUserTaskPresenter;
  }

  /**
   * Any dismissal of the share dialog lets a new share start.
   */
  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    UserTaskPresenter.sharing = true;
  }
}
