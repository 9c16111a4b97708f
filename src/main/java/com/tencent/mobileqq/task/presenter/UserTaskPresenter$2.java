package com.tencent.mobileqq.task.presenter;

class UserTaskPresenter$2
  implements Runnable
{
  final UserTaskPresenter presenter;

  UserTaskPresenter$2(UserTaskPresenter paramUserTaskPresenter)
  {
    this.presenter = paramUserTaskPresenter;
  }

  /**
   * Runs on the UI thread: clears earlier content and shows loading during the download.
   */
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
