package com.tencent.mobileqq.task;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ark.ArkAppCenter;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.mobileqq.addfriend.ble.BLEUtils;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.data.ArkAppMessage;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.mobileqq.task.model.ShareRecordModel;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.task.model.UserTaskItem;
import com.tencent.mobileqq.task.model.UserTaskTable;
import com.tencent.mobileqq.task.presenter.UserTaskPresenter;
import com.tencent.qphone.base.util.QLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mqq.manager.Manager;

import org.json.JSONObject;

/**
 * Keeps user tasks in memory, keyed by name, with UserTaskTable rows in the entity database behind
 * them. The cache is filled from the database when the manager is constructed.
 */
public class UserTaskManager
  implements Manager
{
  /**
   * Ark app that started the current mission. UserTaskPresenter.startMission sets it, and it is
   * reset to empty after each finish notification is posted.
   */
  public static String currentArkApp = "";
  private QQAppInterface app;
  private EntityManager entityManager;
  /**
   * This is a concurrent map because startTask is also called from the sub-thread handler in
   * UserTaskPresenter$ShareImageTask, while finishing runs on the UI side.
   */
  private ConcurrentHashMap<String, UserTaskItem> taskItems = new ConcurrentHashMap();

  public UserTaskManager(QQAppInterface paramQQAppInterface)
  {
    this.app = paramQQAppInterface;
    // The manager owns this entity manager and closes it in onDestroy.
    this.entityManager = paramQQAppInterface.getEntityManagerFactory().createEntityManager();
    init();
  }

  /**
   * Builds a new row keyed by the task name and saves it at once. A fresh entity has status 1000,
   * so it goes through persist.
   */
  private UserTaskTable createTaskTable(String paramString)
  {
    UserTaskItem localUserTaskItem = new UserTaskItem(paramString);
    UserTaskTable localUserTaskTable = new UserTaskTable();
    localUserTaskTable.id = paramString;
    localUserTaskItem.setTable(localUserTaskTable);
    saveTask(localUserTaskItem);
    return localUserTaskTable;
  }

  /**
   * Looks the row up by id. A hit is wrapped and cached, so the next getTask skips the database.
   * Returns null when no row exists.
   */
  private UserTaskItem findTaskFromDb(String paramString)
  {
    UserTaskItem localUserTaskItem = null;
    UserTaskTable localUserTaskTable = (UserTaskTable)this.entityManager.find(UserTaskTable.class, "id=?", new String[] { String.format("%s", new Object[] { paramString }) });
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "findTaskFromCache from db t=" + localUserTaskTable);
    if (localUserTaskTable != null)
    {
      localUserTaskItem = new UserTaskItem(paramString);
      localUserTaskItem.setTable(localUserTaskTable);
      this.taskItems.put(localUserTaskItem.getName(), localUserTaskItem);
      return localUserTaskItem;
    }
    QLog.d("UserTaskManager", 1, "findTaskFromCache from db t= null");
    return null;
  }

  private UserTaskItem getCachedTask(String paramString)
  {
    if (this.taskItems == null)
      return null;
    return (UserTaskItem)this.taskItems.get(paramString);
  }

  private void init()
  {
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "init");
    loadTasksFromDb();
  }

  private void loadTasksFromDb()
  {
    // Reads every stored row. A null result leaves the cache empty.
    List localList = this.entityManager.query(UserTaskTable.class, true, null, null, null, null, null, null);
    if (localList == null)
      return;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      UserTaskTable localUserTaskTable = (UserTaskTable)localIterator.next();
      UserTaskItem localUserTaskItem = new UserTaskItem(localUserTaskTable.getTaskName());
      localUserTaskItem.setTable(localUserTaskTable);
      this.taskItems.put(localUserTaskTable.getTaskName(), localUserTaskItem);
    }
  }

  /**
   * Returns true only when the write went through. If the manager is closed, or the status is not
   * 1000, 1001 or 1002, nothing is written and false is returned.
   */
  private boolean saveEntity(Entity paramEntity)
  {
    if (this.entityManager.isOpen())
    {
      // insert an entity that has not been stored yet, otherwise update it
      if (paramEntity.getStatus() == 1000)
      {
        this.entityManager.persist(paramEntity);
        // persist counts as successful when it moves the status to 1001.
        return paramEntity.getStatus() == 1001;
      }
      if ((paramEntity.getStatus() == 1001) || (paramEntity.getStatus() == 1002))
        return this.entityManager.update(paramEntity);
    }
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "updateEntity em closed e=" + paramEntity.getTableName());
    return false;
  }

  /**
   * The cache entry is refreshed even when the database write fails. A null item is only logged.
   */
  private void saveTask(UserTaskItem paramUserTaskItem)
  {
    boolean bool = false;
    if (paramUserTaskItem != null)
    {
      this.taskItems.put(paramUserTaskItem.getName(), paramUserTaskItem);
      bool = saveEntity(paramUserTaskItem.getTable());
    }
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "saveTaskEntity result:" + bool);
  }

  /**
   * Checks the cache first, then the database. A null or empty name gives null, and no row is ever
   * created here.
   */
  public UserTaskItem getTask(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      UserTaskItem localUserTaskItem = getCachedTask(paramString);
      if (localUserTaskItem == null)
        localUserTaskItem = findTaskFromDb(paramString);
      return localUserTaskItem;
    }
    return null;
  }

  /**
   * Handles the friend-picker result for a record share. It acts only for request code 1300 with
   * RESULT_OK (-1), exactly one selected contact and a pending record; otherwise the pending
   * record is kept.
   */
  public void handleShareResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((paramInt2 == -1) && (paramInt1 == 1300))
    {
      ArrayList localArrayList = paramIntent.getParcelableArrayListExtra("result_set");
      if ((localArrayList != null) && (localArrayList.size() == 1) && (UserTaskPresenter.pendingShareRecord != null))
      {
        ShareRecordModel localShareRecordModel = UserTaskPresenter.pendingShareRecord;
        ResultRecord localResultRecord = (ResultRecord)localArrayList.get(0);
        ArkAppMessage localArkAppMessage = new ArkAppMessage();
        localArkAppMessage.appMinVersion = "0.0.0.1";
        localArkAppMessage.appName = localShareRecordModel.getAppName();
        localArkAppMessage.appView = localShareRecordModel.getAppView();
        localArkAppMessage.appDesc = localShareRecordModel.getAppName();
        localArkAppMessage.metaList = localShareRecordModel.getMeta();
        localArkAppMessage.config = "config";
        SessionInfo localSessionInfo = new SessionInfo();
        // Type 0 is a one-to-one chat with the picked contact; the chat intent below uses the same
        // uintype.
        localSessionInfo.uinType = 0;
        localSessionInfo.uin = localResultRecord.uin;
        localSessionInfo.selfUin = this.app.getCurrentAccountUin();
        ChatActivityFacade.sendArkAppMessage(this.app, localSessionInfo, localArkAppMessage);
        if (QLog.isColorLevel())
          QLog.i("UserTaskManager", 1, "share fight record to AIO");
        // Cleared before finishing, so a repeated result cannot send the record twice.
        UserTaskPresenter.pendingShareRecord = null;
        finishTask2(UserTaskConstants$UserTaskEnum.SHARE_RECORD.getSubTaskName(), null);
        SplashActivity localSplashActivity = SplashActivity.getInstance();
        if (localSplashActivity != null)
          localSplashActivity.prepareForChat();
        Intent localIntent = new Intent(BaseActivity.sTopActivity, ChatActivity.class);
        localIntent.putExtra("uin", localResultRecord.uin);
        localIntent.putExtra("uintype", 0);
        localIntent.putExtra("aio_msg_source", 999);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP: a chat activity already on the stack is reused and
        // the activities above it are closed.
        localIntent.addFlags(67108864);
        BaseActivity.sTopActivity.startActivity(localIntent);
      }
    }
  }

  @Override
  public void onDestroy()
  {
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "UserTaskManager onDestory");
    this.entityManager.close();
  }

  /**
   * Records a task as started, creating and persisting its row when neither the cache nor the
   * database has it. The callback is attached only to a newly created item. Returns false for a
   * null app or an empty name.
   */
  public boolean startTask(String paramString, IUserCommonTask$IFinishTaskCallback paramIFinishTaskCallback)
  {
    if ((this.app == null) || (TextUtils.isEmpty(paramString)))
      return false;
    UserTaskItem localUserTaskItem = getCachedTask(paramString);
    if (localUserTaskItem == null)
      localUserTaskItem = findTaskFromDb(paramString);
    if (localUserTaskItem == null)
    {
      UserTaskTable localUserTaskTable = createTaskTable(paramString);
      localUserTaskItem = new UserTaskItem(paramString);
      localUserTaskItem.setTable(localUserTaskTable);
      localUserTaskItem.callback = paramIFinishTaskCallback;
    }
    // Saved whether the item was found or created, so an existing row is re-cached and updated.
    saveTask(localUserTaskItem);
    return true;
  }

  /** The name the add-friend screens call finishTask2 by. */
  public boolean finishTask(String paramString, IUserCommonTask$IFinishTaskAfterExtraLogic paramIFinishTaskAfterExtraLogic)
  {
    return finishTask2(paramString, paramIFinishTaskAfterExtraLogic);
  }

  /**
   * Finishes every cached task whose key contains paramString. Matching is by substring, so a bare
   * sub-task name matches the "app/sub" keys stored by startTask.
   */
  public boolean finishTask2(String paramString, IUserCommonTask$IFinishTaskAfterExtraLogic paramIFinishTaskAfterExtraLogic)
  {
    if ((this.app == null) || (TextUtils.isEmpty(paramString)))
      return false;
    JSONObject localJSONObject1 = new JSONObject();
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator2 = this.taskItems.entrySet().iterator();
    while (localIterator2.hasNext())
    {
      Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
      if (((String)localEntry2.getKey()).contains(paramString))
        localArrayList.add((UserTaskItem)localEntry2.getValue());
    }
    // No matching task was started, so the ark app is told task_started false and the call fails.
    if (localArrayList.size() == 0)
    {
      QLog.i("UserTaskManager", 1, "finishTask() task does not started");
      try
      {
        localJSONObject1.put("task_started", false);
        localJSONObject1.put("task_name", paramString);
        localJSONObject1.put("task_finish", false);
        ArkAppCenter.postArkNotify(currentArkApp, "OnNotify", localJSONObject1.toString(), "json");
        currentArkApp = "";
      }
      catch (Exception localException3)
      {
        QLog.e("UserTaskManager", 1, "finishTask() error :" + localException3);
      }
      return false;
    }
    Iterator localIterator1 = localArrayList.iterator();
    while (localIterator1.hasNext())
    {
      UserTaskItem localUserTaskItem = (UserTaskItem)localIterator1.next();
      UserTaskTable localUserTaskTable = localUserTaskItem.getTable();
      // A task already finished today is skipped; later items in the list are still processed.
      if (isTaskFinished2(localUserTaskItem))
      {
        if (QLog.isColorLevel())
          QLog.i("UserTaskManager", 2, "finishTask() task finished already");
        if (localUserTaskItem.callback != null)
          localUserTaskItem.callback.onFinish(true);
        continue;
      }
      // Finishing is recorded only as the server time in seconds. isTaskFinished2 compares its day
      // with today.
      localUserTaskTable.timeStamp = NetConnInfoCenter.getServerTime();
      if (paramIFinishTaskAfterExtraLogic != null)
        paramIFinishTaskAfterExtraLogic.doExtraLogic();
      saveTask(localUserTaskItem);
      if (QLog.isColorLevel())
        QLog.i("UserTaskManager", 2, "finishTask() task finish");
      try
      {
        try
        {
          localJSONObject1.put("task_started", true);
          localJSONObject1.put("task_name", paramString);
          localJSONObject1.put("task_finish", true);
        }
        catch (Exception localException2)
        {
          QLog.e("UserTaskManager", 1, "finishTask() 2 error :" + localException2);
        }
        // Posted even if building the JSON failed, using whatever fields were set. currentArkApp
        // is cleared after the first item, so later matches post to an empty app name.
        ArkAppCenter.postArkNotify(currentArkApp, "OnNotify", localJSONObject1.toString(), "json");
        currentArkApp = "";
      }
      catch (Throwable localThrowable)
      {
        QLog.e("UserTaskManager", 1, "finishTask() error" + localThrowable);
      }
      // The callback fires once and is then dropped.
      if (localUserTaskItem.callback != null)
      {
        localUserTaskItem.callback.onFinish(true);
        localUserTaskItem.callback = null;
      }
    }
    return true;
  }

  /**
   * True when the stored timestamp falls on the same yyyy-MM-dd day as the current server time, in
   * the default time zone. For example, 1700000000 and 1700003600 are one hour apart and share a
   * day in UTC. Also sets hasFinished. A null item or table gives false.
   */
  public boolean isTaskFinished2(UserTaskItem paramUserTaskItem)
  {
    if (paramUserTaskItem == null)
    {
      QLog.d("UserTaskManager", 1, "isTaskFinished() task = null");
      return false;
    }
    UserTaskTable localUserTaskTable = paramUserTaskItem.getTable();
    if (localUserTaskTable != null)
    {
      // Timestamps are in seconds, hence the factor 1000 for Date.
      Date localDate1 = new Date(1000L * localUserTaskTable.timeStamp);
      SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
      String str1 = localSimpleDateFormat1.format(localDate1);
      long l = NetConnInfoCenter.getServerTime();
      SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
      Date localDate2 = new Date(1000L * l);
      String str2 = localSimpleDateFormat2.format(localDate2);
      // On product type 111 the comparison is logged at every log level.
      if (WatchQQCustomizedController.productType == 111)
        QLog.d("UserTaskManager", 1, "isTaskFinished id=" + localUserTaskTable.getTaskName() + " data=" + str1 + " now=" + str2);
      if (str1.equals(str2))
      {
        localUserTaskTable.hasFinished = true;
        return true;
      }
    }
    return false;
  }

  /**
   * True if the name contains any known sub-task name; an empty name gives false.
   */
  public boolean isTaskRelated(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return false;
    boolean bool = false;
    for (int j = 0; j < UserTaskConstants$UserTaskEnum.values().length; j++)
    {
      if (paramString.contains(UserTaskConstants$UserTaskEnum.values()[j].getSubTaskName()))
      {
        bool = true;
        break;
      }
    }
    // adding friends by touch additionally depends on Bluetooth LE support
    if ((bool) && (paramString.contains(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_TOUCH_ID.getSubTaskName())))
      return BLEUtils.isBleSupported();
    return bool;
  }
}
