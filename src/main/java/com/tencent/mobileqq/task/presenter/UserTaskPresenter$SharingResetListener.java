/*
 * Runs when the share dialog is dismissed and sets the static sharing flag back to true, which
 * lets startMission accept another share.
 */
package com.tencent.mobileqq.task.presenter;

import android.content.DialogInterface;

class UserTaskPresenter$SharingResetListener
  implements DialogInterface.OnDismissListener
{
  final UserTaskPresenter presenter;

  UserTaskPresenter$SharingResetListener(UserTaskPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    UserTaskPresenter.sharing = true;
  }
}
