package com.tencent.mobileqq.task.presenter;

import android.content.Context;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskCallback;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.io.File;

/**
 * Background step of the share flow. It downloads the image if the image bit is set, then starts
 * the task and shows the dialog on the UI thread.
 */
class UserTaskPresenter$3
  implements Runnable
{
  final UserTaskPresenter presenter;
  final QQAppInterface app;
  final String imageUrl;
  final UserTaskManager taskManager;
  final String taskName;
  final IUserCommonTask$IFinishTaskCallback callback;
  final String appName;
  final String appView;
  final String meta;
  final Context context;

  UserTaskPresenter$3(UserTaskPresenter paramUserTaskPresenter, QQAppInterface paramQQAppInterface, String paramString1, UserTaskManager paramUserTaskManager, String paramString2, IUserCommonTask$IFinishTaskCallback paramIFinishTaskCallback, String paramString3, String paramString4, String paramString5, Context paramContext)
  {
    this.presenter = paramUserTaskPresenter;
    this.app = paramQQAppInterface;
    this.imageUrl = paramString1;
    this.taskManager = paramUserTaskManager;
    this.taskName = paramString2;
    this.callback = paramIFinishTaskCallback;
    this.appName = paramString3;
    this.appView = paramString4;
    this.meta = paramString5;
    this.context = paramContext;
  }

  @Override
  public void run()
  {
    boolean bool;
    // Every share uses this same file path.
    File localFile = new File(AppConstants.IMAGE_DIR + "publishImage");
    if ((this.presenter.shareFlags & UserTaskPresenter.FLAG_IMAGE) > 0)
    {
      File localFile2 = new File(AppConstants.IMAGE_DIR);
      // The image directory must exist before downloading into it.
      if (!localFile2.exists())
        localFile2.mkdirs();
      bool = HttpDownloadUtil.downloadFile(this.app, this.imageUrl, localFile);
    }
    else
    {
      // No image is wanted, so there is nothing to download and it counts as success.
      bool = true;
    }
    if (bool)
    {
      // The task starts only once the image is ready, so a failed download never records a start.
      this.taskManager.startTask(this.taskName, this.callback);
      ThreadManager.getUIHandler().post(new UserTaskPresenter$3$1(this, localFile));
    }
    else
    {
      // On failure the share guard is released and the loading dialog is closed.
      UserTaskPresenter.sharing = true;
      QLog.i("UserTaskPresenter", 1, "download fail,share fail");
      ThreadManager.getUIHandler().post(new Runnable()
      {
        @Override
        public void run()
        {
          QQToast.makeText(context, (CharSequence)"分享失败，请重试", 0).show();
          if (presenter.shareDialog != null)
            presenter.shareDialog.dismiss();
        }
      });
    }
  }
}
