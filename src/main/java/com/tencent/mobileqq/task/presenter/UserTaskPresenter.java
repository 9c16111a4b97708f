/*
 * Launches a user task mission from an app/sub-task name. Most sub-tasks open the matching screen
 * and register the task with UserTaskManager; the share task instead starts a background download
 * followed by a share dialog. The static sharing flag guards the share flow: startMission sets it
 * to false, and the dialog's dismiss listener or a failure path sets it back to true. shareFlags,
 * built from FLAG_APP_INFO and FLAG_IMAGE, decides which share targets appear, and the static
 * pendingShareRecord carries data to UserTaskManager.handleShareResult.
 */
package com.tencent.mobileqq.task.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.AddFriendByTouchActivity;
import com.tencent.mobileqq.activity.SearchAddFriendActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskCallback;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.ShareRecordModel;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.task.view.ShareRecordDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.module.IModule;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import org.json.JSONObject;

public class UserTaskPresenter
{
  public static ShareRecordModel pendingShareRecord;
  public static int FLAG_APP_INFO = 1;
  public static int FLAG_IMAGE = 2;
  /**
   * True means no share is in progress; a share request while it is false is refused.
   */
  static boolean sharing = true;
  private final String tag = "UserTaskPresenter";
  int shareFlags = FLAG_APP_INFO | FLAG_IMAGE;
  ShareRecordDialog shareDialog;
  IUserTaskContracts$IUserTaskView view;

  public UserTaskPresenter(IUserTaskContracts$IUserTaskView taskView)
  {
    this.view = taskView;
    if (this.view.getActivity() != null)
    {
      // The dialog exists only when the view has an activity. Without one, the share flow reaches
      // DialogShower's null branch, which resets sharing.
      this.shareDialog = new ShareRecordDialog(QQwatchDialogUtils.createTouchDialog(this.view.getActivity(), R.layout.share_record_dialog, true));
      this.shareDialog.getDialog().setOnDismissListener(new UserTaskPresenter$SharingResetListener(this));
    }
  }

  public void release()
  {
    this.view = null;
    if ((this.shareDialog != null) && (this.shareDialog.getDialog() != null) && (this.shareDialog.getDialog().isShowing()))
      this.shareDialog.dismiss();
  }

  /**
   * taskName must be "app/subTask" with exactly one slash; for example, "game/share" gives app
   * "game" and sub-task "share". Returns true when the mission was launched or handed to the share
   * flow.
   */
  public boolean startMission(String taskName, final String argumentsJson, IUserCommonTask$IFinishTaskCallback finishCallback)
  {
    // Rejects a view whose activity is not a BaseActivity, since the launches below cast to it.
    if (!(this.view.getActivity() instanceof BaseActivity))
      return false;
    Activity activity = this.view.getActivity();
    QQAppInterface app = this.view.getQQAppInterface();
    final UserTaskManager taskManager = (UserTaskManager)app.getManager(QQAppInterface.USER_TASK_MANAGER_ID);
    // String.split drops trailing empty parts, so "game/share/" still yields two parts, while
    // "game/" and "a/b/c" are rejected.
    String[] nameParts = taskName.split("/");
    if (nameParts.length != 2)
    {
      QLog.i("UserTaskPresenter", 1, "gotoMission error,taskName is incorrect,taskName = " + taskName);
      return false;
    }
    // Set before dispatch so that finishTask2 later sends its OnNotify to this app.
    UserTaskManager.currentArkApp = nameParts[0];
    final String subTaskName = nameParts[1];
    if (subTaskName.equals(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_TOUCH_ID.getSubTaskName()))
    {
      Intent touchIntent = new Intent(activity, AddFriendByTouchActivity.class);
      touchIntent.putExtra("fling_action_key", 2);
      touchIntent.putExtra("fling_code_key", hashCode());
      ((BaseActivity)activity).startActivityForResult(touchIntent, 1);
      taskManager.startTask(taskName, finishCallback);
      return true;
    }
    if (subTaskName.equals(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_NUMBER.getSubTaskName()))
    {
      Intent searchIntent = new Intent(activity, SearchAddFriendActivity.class);
      searchIntent.putExtra("type", 1504);
      ((BaseActivity)activity).startActivityForResult(searchIntent, 1500);
      taskManager.startTask(taskName, finishCallback);
      return true;
    }
    if (subTaskName.equals(UserTaskConstants$UserTaskEnum.SHARE_RECORD.getSubTaskName()))
    {
      if (!sharing)
        return false;
      sharing = false;
      if (QLog.isColorLevel())
        QLog.i("UserTaskPresenter", 2, "gotoMission() argumentsJson:" + argumentsJson);
      String imageUrl = null;
      String appName = null;
      String appView = null;
      String meta = null;
      // Reset to both targets for each request, since the field keeps its value across calls.
      this.shareFlags = FLAG_APP_INFO | FLAG_IMAGE;
      try
      {
        JSONObject arguments = new JSONObject(argumentsJson);
        imageUrl = arguments.optString("img_url");
        appName = arguments.optString("app_name");
        appView = arguments.optString("app_view");
        meta = arguments.optString("meta");
        // optString yields "" for missing keys. getInt throws when show_module is missing, which
        // leaves shareFlags at its default value.
        this.shareFlags = arguments.getInt("show_module");
      }
      catch (Exception e)
      {
        QLog.e("UserTaskPresenter", 1, "gotoMission() error:" + e);
      }
      // Bits are cleared for missing data; XOR with 0xFFFFFFFF is the bitwise complement. For
      // example, default flags 3 with an empty img_url become 3 & ~2 = 1, app info only, which
      // hides the QZone button.
      if (TextUtils.isEmpty(imageUrl))
        this.shareFlags &= (FLAG_IMAGE ^ 0xFFFFFFFF);
      if ((TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(appView)))
        this.shareFlags &= (FLAG_APP_INFO ^ 0xFFFFFFFF);
      // With zero flags there is nothing to share, so the guard is released and the mission
      // refused.
      if (this.shareFlags == 0)
      {
        sharing = true;
        return false;
      }
      // The loading view appears on the UI thread while ShareImageTask downloads on the sub-thread
      // and later swaps in the share buttons.
      ThreadManager.getUIHandler().post(new UserTaskPresenter$LoadingShower(this));
      ThreadManager.getSubThreadHandler().post(new UserTaskPresenter$ShareImageTask(this, app, imageUrl, taskManager, taskName, finishCallback, appName, appView, meta, activity));
      return true;
    }
    // This sub-task reports success without opening a screen or registering a task.
    if (subTaskName.equals(UserTaskConstants$UserTaskEnum.PK_WITH_FRIENDS.getSubTaskName()))
      return true;
    if (subTaskName.equals(UserTaskConstants$UserTaskEnum.CHAT_WITH_FRIENDS.getSubTaskName()))
    {
      Intent homeIntent = new Intent(activity, SplashActivity.class);
      homeIntent.putExtra("tab_index", 0);
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which returns to an existing home screen on
      // tab 0.
      homeIntent.setFlags(67108864);
      ((BaseActivity)activity).startActivity(homeIntent);
      taskManager.startTask(taskName, finishCallback);
      return true;
    }
    return false;
  }

  /**
   * Returns true whenever no exception occurs, including when no QZone module is present and
   * nothing opens; ShareClickListener then still finishes the task. The module's intent gets an
   * empty first argument and the image path as the second.
   */
  final boolean openQZoneShare(String imagePath)
  {
    boolean opened = true;
    try
    {
      IModule qzoneModule = IModule.getModule("QZone");
      if (qzoneModule != null)
      {
        Intent intent = qzoneModule.createIntent(this.view.getActivity(), new Object[] { "", imagePath });
        intent.putExtra("fling_action_key", 2);
        intent.putExtra("fling_code_key", hashCode());
        this.view.getActivity().startActivity(intent);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      opened = false;
    }
    return opened;
  }
}
