/*
 * Runs on the sub-thread handler for one share request. When shareFlags has FLAG_IMAGE it
 * downloads imageUrl to a fixed file in the image directory; otherwise the download is skipped. On
 * success it registers the task with startTask and posts DialogShower to the UI thread with the
 * file. On failure it resets the sharing flag, then on the UI thread shows a toast and dismisses
 * the dialog. The remaining fields are carried through for the click listener.
 */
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

class UserTaskPresenter$ShareImageTask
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

  UserTaskPresenter$ShareImageTask(UserTaskPresenter presenter, QQAppInterface app, String imageUrl, UserTaskManager taskManager, String taskName, IUserCommonTask$IFinishTaskCallback callback, String appName, String appView, String meta, Context context)
  {
    this.presenter = presenter;
    this.app = app;
    this.imageUrl = imageUrl;
    this.taskManager = taskManager;
    this.taskName = taskName;
    this.callback = callback;
    this.appName = appName;
    this.appView = appView;
    this.meta = meta;
    this.context = context;
  }

  @Override
  public void run()
  {
    boolean downloaded;
    // Every share writes to the same publishImage path, so a new download replaces the previous
    // image. The path is passed to DialogShower even when nothing was downloaded.
    File imageFile = new File(AppConstants.IMAGE_DIR + "publishImage");
    if ((this.presenter.shareFlags & UserTaskPresenter.FLAG_IMAGE) > 0)
    {
      File imageDir = new File(AppConstants.IMAGE_DIR);
      if (!imageDir.exists())
        imageDir.mkdirs();
      downloaded = HttpDownloadUtil.downloadFile(this.app, this.imageUrl, imageFile);
    }
    else
    {
      downloaded = true;
    }
    if (downloaded)
    {
      // The task is registered only once the image is ready, so a finish before this point finds
      // no started task.
      this.taskManager.startTask(this.taskName, this.callback);
      ThreadManager.getUIHandler().post(new UserTaskPresenter$ShareImageTask$DialogShower(this, imageFile));
    }
    else
    {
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
