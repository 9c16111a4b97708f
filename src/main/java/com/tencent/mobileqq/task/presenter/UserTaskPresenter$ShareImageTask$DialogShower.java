/*
 * Runs on the UI thread after a successful download: it attaches one ShareClickListener to both
 * share buttons and shows the dialog. The QZone button is hidden when no QZone module is loaded,
 * or when shareFlags is exactly FLAG_APP_INFO. The friend button is hidden when shareFlags is
 * exactly FLAG_IMAGE, and with both flags set both buttons stay visible.
 */
package com.tencent.mobileqq.task.presenter;

import android.view.View;
import android.widget.Button;

import com.tencent.module.IModule;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;

class UserTaskPresenter$ShareImageTask$DialogShower
  implements Runnable
{
  final UserTaskPresenter$ShareImageTask outer;
  final File imageFile;

  UserTaskPresenter$ShareImageTask$DialogShower(UserTaskPresenter$ShareImageTask outer, File imageFile)
  {
    this.outer = outer;
    this.imageFile = imageFile;
  }

  @Override
  public void run()
  {
    try
    {
      UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener clickListener = new UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener(this);
      if ((this.outer.presenter.shareDialog != null) && (this.outer.presenter.shareDialog.getDialog() != null))
      {
        Button qzoneButton = (Button)this.outer.presenter.shareDialog.getDialog().findViewById(R.id.share_to_qzone);
        qzoneButton.setOnClickListener(clickListener);
        if (IModule.getModule("QZone") == null)
          qzoneButton.setVisibility(View.GONE);
        Button friendButton = (Button)this.outer.presenter.shareDialog.getDialog().findViewById(R.id.share_to_friend);
        friendButton.setOnClickListener(clickListener);
        if (this.outer.presenter.shareFlags == 1)
          qzoneButton.setVisibility(View.GONE);
        else if (this.outer.presenter.shareFlags == 2)
          friendButton.setVisibility(View.GONE);
        this.outer.presenter.shareDialog.show();
        return;
      }
      // With no dialog, or after any exception, no dismiss will follow to reset the flag, so
      // sharing is set back to true here to allow another share.
      QLog.d("UserTaskPresenter", 1, "dialog is null");
      UserTaskPresenter.sharing = true;
    }
    catch (Exception exception)
    {
      QLog.e("UserTaskPresenter", 1, "something wrong:" + exception);
      UserTaskPresenter.sharing = true;
    }
  }
}
