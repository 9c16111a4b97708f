package com.tencent.mobileqq.task.presenter;

import android.widget.Button;

import com.tencent.module.IModule;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;

/**
 * Runs on the UI thread. It wires both share buttons to one listener and hides the ones that
 * cannot be used.
 */
class UserTaskPresenter$3$1
  implements Runnable
{
  final UserTaskPresenter$3 outer;
  final File imageFile;

  UserTaskPresenter$3$1(UserTaskPresenter$3 param3, File paramFile)
  {
    this.outer = param3;
    this.imageFile = paramFile;
  }

  @Override
  public void run()
  {
    try
    {
      UserTaskPresenter$3$1$1 local1 = new UserTaskPresenter$3$1$1(this);
      if ((this.outer.presenter.shareDialog != null) && (this.outer.presenter.shareDialog.getDialog() != null))
      {
        Button localButton1 = (Button)this.outer.presenter.shareDialog.getDialog().findViewById(R.id.share_to_qzone);
        localButton1.setOnClickListener(local1);
        // Without the QZone module the QZone button is hidden.
        if (IModule.getModule("QZone") == null)
          localButton1.setVisibility(8);
        Button localButton2 = (Button)this.outer.presenter.shareDialog.getDialog().findViewById(R.id.share_to_friend);
        localButton2.setOnClickListener(local1);
        // Flags 1 (app info only) hide QZone, 2 (image only) hide the friend share, and 3 keeps
        // both.
        if (this.outer.presenter.shareFlags == 1)
          localButton1.setVisibility(8);
        else if (this.outer.presenter.shareFlags == 2)
          localButton2.setVisibility(8);
        this.outer.presenter.shareDialog.show();
        return;
      }
      QLog.d("UserTaskPresenter", 1, "dialog is null");
      UserTaskPresenter.sharing = true;
    }
    catch (Exception localException)
    {
      // Any error re-enables sharing, because no shown dialog will reset it on dismissal.
      QLog.e("UserTaskPresenter", 1, "something wrong:" + localException);
      UserTaskPresenter.sharing = true;
    }
  }
}
