/*
 * Posted to the UI handler before the share download starts; it resets the share dialog and shows
 * its loading state when a dialog exists.
 */
package com.tencent.mobileqq.task.presenter;

class UserTaskPresenter$LoadingShower
  implements Runnable
{
  final UserTaskPresenter presenter;

  UserTaskPresenter$LoadingShower(UserTaskPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void run()
  {
    if (this.presenter.shareDialog != null)
    {
      this.presenter.shareDialog.reset();
      this.presenter.shareDialog.showLoading();
    }
  }
}
