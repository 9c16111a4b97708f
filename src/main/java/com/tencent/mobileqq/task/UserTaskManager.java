/*
 * Tracks daily user tasks by name. It caches UserTaskItem wrappers in memory and persists their
 * UserTaskTable rows through an EntityManager, and every stored row is loaded into the cache at
 * construction. startTask registers a task, reusing a cached or stored row before creating one.
 * finishTask2 later stamps matching tasks with the server time, saves them, notifies the Ark app
 * named in currentArkApp and fires any stored callback. A task counts as finished when its stamp
 * falls on the same calendar day as the server time, and handleShareResult completes the
 * share-to-friend flow that UserTaskPresenter starts.
 */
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

public class UserTaskManager
  implements Manager
{
  /**
   * Names the Ark app that receives the next OnNotify. startMission in UserTaskPresenter sets it
   * from the part before the slash, and each notification in finishTask2 resets it to empty.
   */
  public static String currentArkApp = "";
  private QQAppInterface app;
  private EntityManager entityManager;
  /**
   * This is a concurrent map because startTask is also called from the sub-thread handler in
   * UserTaskPresenter$ShareImageTask, while finishing runs on the UI side.
   */
  private ConcurrentHashMap<String, UserTaskItem> taskItems = new ConcurrentHashMap();

  public UserTaskManager(QQAppInterface qqAppInterface)
  {
    this.app = qqAppInterface;
    // The EntityManager is kept for the manager's lifetime and closed only in onDestroy.
    // saveEntity checks isOpen, so writes after that are skipped and logged.
    this.entityManager = qqAppInterface.getEntityManagerFactory().createEntityManager();
    init();
  }

  /**
   * Builds and at once persists a fresh row whose id is the task name. This also puts a throwaway
   * item into the cache under that name, which startTask then replaces with its own item.
   */
  private UserTaskTable createTaskTable(String taskName)
  {
    UserTaskItem item = new UserTaskItem(taskName);
    UserTaskTable table = new UserTaskTable();
    table.id = taskName;
    item.setTable(table);
    saveTask(item);
    return table;
  }

  private UserTaskItem findTaskFromDb(String taskName)
  {
    UserTaskItem item = null;
    // Looks up the row whose id equals taskName; the format call only turns the name into a
    // string. A hit is cached, so later lookups skip the database.
    UserTaskTable table = (UserTaskTable)this.entityManager.find(UserTaskTable.class, "id=?", new String[] { String.format("%s", new Object[] { taskName }) });
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "findTaskFromCache from db t=" + table);
    if (table != null)
    {
      item = new UserTaskItem(taskName);
      item.setTable(table);
      this.taskItems.put(item.getName(), item);
      return item;
    }
    QLog.d("UserTaskManager", 1, "findTaskFromCache from db t= null");
    return null;
  }

  private UserTaskItem getCachedTask(String taskName)
  {
    if (this.taskItems == null)
      return null;
    return (UserTaskItem)this.taskItems.get(taskName);
  }

  private void init()
  {
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "init");
    loadTasksFromDb();
  }

  private void loadTasksFromDb()
  {
    // finishTask2 scans only this cache and never the database, so loading every row here lets
    // tasks started in earlier sessions be found and finished.
    List rows = this.entityManager.query(UserTaskTable.class, true, null, null, null, null, null, null);
    if (rows == null)
      return;
    Iterator iterator = rows.iterator();
    while (iterator.hasNext())
    {
      UserTaskTable table = (UserTaskTable)iterator.next();
      UserTaskItem item = new UserTaskItem(table.getTaskName());
      item.setTable(table);
      this.taskItems.put(table.getTaskName(), item);
    }
  }

  private boolean saveEntity(Entity entity)
  {
    if (this.entityManager.isOpen())
    {
      // insert an entity that has not been stored yet, otherwise update it
      if (entity.getStatus() == 1000)
      {
        this.entityManager.persist(entity);
        // A persist counts as successful only when it moves the entity's status to 1001.
        return entity.getStatus() == 1001;
      }
      if ((entity.getStatus() == 1001) || (entity.getStatus() == 1002))
        return this.entityManager.update(entity);
    }
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "updateEntity em closed e=" + entity.getTableName());
    // Reached when the manager is closed or when the status is none of 1000, 1001 or 1002; nothing
    // is written in either case.
    return false;
  }

  private void saveTask(UserTaskItem item)
  {
    boolean saved = false;
    if (item != null)
    {
      // The item is cached before the write, so the in-memory state holds it even when saveEntity
      // returns false.
      this.taskItems.put(item.getName(), item);
      saved = saveEntity(item.getTable());
    }
    if (QLog.isColorLevel())
      QLog.d("UserTaskManager", 2, "saveTaskEntity result:" + saved);
  }

  /**
   * Returns null for an empty name, or when neither the cache nor the database has the task.
   */
  public UserTaskItem getTask(String taskName)
  {
    if (!TextUtils.isEmpty(taskName))
    {
      UserTaskItem item = getCachedTask(taskName);
      if (item == null)
        item = findTaskFromDb(taskName);
      return item;
    }
    return null;
  }

  public void handleShareResult(int requestCode, int resultCode, Intent data)
  {
    // Acts only on a successful result (-1 is Activity.RESULT_OK) for request 1300, the code
    // ShareClickListener uses when it opens the member picker.
    if ((resultCode == -1) && (requestCode == 1300))
    {
      ArrayList selected = data.getParcelableArrayListExtra("result_set");
      // Needs exactly one picked contact and a record left by ShareClickListener; otherwise the
      // result is ignored and pendingShareRecord is kept.
      if ((selected != null) && (selected.size() == 1) && (UserTaskPresenter.pendingShareRecord != null))
      {
        ShareRecordModel record = UserTaskPresenter.pendingShareRecord;
        ResultRecord contact = (ResultRecord)selected.get(0);
        ArkAppMessage arkMessage = new ArkAppMessage();
        arkMessage.appMinVersion = "0.0.0.1";
        arkMessage.appName = record.getAppName();
        arkMessage.appView = record.getAppView();
        arkMessage.appDesc = record.getAppName();
        arkMessage.metaList = record.getMeta();
        arkMessage.config = "config";
        SessionInfo sessionInfo = new SessionInfo();
        // The same uinType 0 and uin are passed as the chat screen's extras below, so the message
        // and the opened chat target one session.
        sessionInfo.uinType = 0;
        sessionInfo.uin = contact.uin;
        sessionInfo.selfUin = this.app.getCurrentAccountUin();
        ChatActivityFacade.sendArkAppMessage(this.app, sessionInfo, arkMessage);
        if (QLog.isColorLevel())
          QLog.i("UserTaskManager", 1, "share fight record to AIO");
        // The record is cleared before finishing, so a repeated result for request 1300 fails the
        // null check and nothing is sent twice.
        UserTaskPresenter.pendingShareRecord = null;
        // Finishing by the bare sub-task name marks every cached share task as done, whatever app
        // prefix it was started under.
        finishTask2(UserTaskConstants$UserTaskEnum.SHARE_RECORD.getSubTaskName(), null);
        SplashActivity splashActivity = SplashActivity.getInstance();
        if (splashActivity != null)
          splashActivity.prepareForChat();
        Intent intent = new Intent(BaseActivity.sTopActivity, ChatActivity.class);
        intent.putExtra("uin", contact.uin);
        intent.putExtra("uintype", 0);
        intent.putExtra("aio_msg_source", 999);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a chat screen already in the back stack
        // is brought forward instead of stacking another.
        intent.addFlags(67108864);
        BaseActivity.sTopActivity.startActivity(intent);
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
   * Returns false only when the app is missing or the name is empty. An existing item keeps
   * whatever callback it had; the passed callback is attached only when the task is created here.
   * In both cases the item is saved again, which leaves its timeStamp unchanged.
   */
  public boolean startTask(String taskName, IUserCommonTask$IFinishTaskCallback callback)
  {
    if ((this.app == null) || (TextUtils.isEmpty(taskName)))
      return false;
    UserTaskItem item = getCachedTask(taskName);
    if (item == null)
      item = findTaskFromDb(taskName);
    if (item == null)
    {
      UserTaskTable table = createTaskTable(taskName);
      item = new UserTaskItem(taskName);
      item.setTable(table);
      item.callback = callback;
    }
    saveTask(item);
    return true;
  }

  /** The name the add-friend screens call finishTask2 by. */
  public boolean finishTask(String taskName, IUserCommonTask$IFinishTaskAfterExtraLogic extraLogic)
  {
    return finishTask2(taskName, extraLogic);
  }

  /**
   * Finishes every cached task whose key contains taskName. Matching is by substring, so a bare
   * sub-task name matches the "app/sub" keys stored by startTask.
   */
  public boolean finishTask2(String taskName, IUserCommonTask$IFinishTaskAfterExtraLogic extraLogic)
  {
    if ((this.app == null) || (TextUtils.isEmpty(taskName)))
      return false;
    JSONObject notifyJson = new JSONObject();
    ArrayList matches = new ArrayList();
    // Matches are collected before any is processed, so the put in saveTask on this same map
    // happens after the scan.
    Iterator entryIterator = this.taskItems.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if (((String)entry.getKey()).contains(taskName))
        matches.add((UserTaskItem)entry.getValue());
    }
    // When no task has been started, the Ark app still gets OnNotify with task_started and
    // task_finish set to false, and false is returned.
    if (matches.size() == 0)
    {
      QLog.i("UserTaskManager", 1, "finishTask() task does not started");
      try
      {
        notifyJson.put("task_started", false);
        notifyJson.put("task_name", taskName);
        notifyJson.put("task_finish", false);
        ArkAppCenter.postArkNotify(currentArkApp, "OnNotify", notifyJson.toString(), "json");
        currentArkApp = "";
      }
      catch (Exception e)
      {
        QLog.e("UserTaskManager", 1, "finishTask() error :" + e);
      }
      return false;
    }
    Iterator matchIterator = matches.iterator();
    while (matchIterator.hasNext())
    {
      UserTaskItem item = (UserTaskItem)matchIterator.next();
      UserTaskTable table = item.getTable();
      // A task already finished today is skipped; later items in the list are still processed.
      if (isTaskFinished2(item))
      {
        if (QLog.isColorLevel())
          QLog.i("UserTaskManager", 2, "finishTask() task finished already");
        if (item.callback != null)
          item.callback.onFinish(true);
        continue;
      }
      // The stamp is treated as seconds, as isTaskFinished2 multiplies it by 1000. Once stored,
      // isTaskFinished2 reports the task finished for the rest of that calendar day.
      table.timeStamp = NetConnInfoCenter.getServerTime();
      // extraLogic runs once for each unfinished matching item, before that item is saved.
      if (extraLogic != null)
        extraLogic.doExtraLogic();
      saveTask(item);
      if (QLog.isColorLevel())
        QLog.i("UserTaskManager", 2, "finishTask() task finish");
      try
      {
        try
        {
          notifyJson.put("task_started", true);
          notifyJson.put("task_name", taskName);
          notifyJson.put("task_finish", true);
        }
        catch (Exception e)
        {
          QLog.e("UserTaskManager", 1, "finishTask() 2 error :" + e);
        }
        // One JSON object is reused for every match; put overwrites its keys, so each notice
        // carries true flags and the requested name. After the first notice currentArkApp is
        // empty, so later matches post to the empty app name.
        ArkAppCenter.postArkNotify(currentArkApp, "OnNotify", notifyJson.toString(), "json");
        currentArkApp = "";
      }
      catch (Throwable t)
      {
        QLog.e("UserTaskManager", 1, "finishTask() error" + t);
      }
      // The callback is cleared after it fires, so it runs once on this path.
      if (item.callback != null)
      {
        item.callback.onFinish(true);
        item.callback = null;
      }
    }
    return true;
  }

  /**
   * Compares calendar days, not elapsed time: the stored stamp and the server time, both in
   * seconds, are each formatted as yyyy-MM-dd in the device's default time zone. For example, a
   * stamp at 23:50 and a check at 00:10 the next day give different strings, so the task is open
   * again after 20 minutes. A match also sets hasFinished on the in-memory row without saving it.
   */
  public boolean isTaskFinished2(UserTaskItem item)
  {
    if (item == null)
    {
      QLog.d("UserTaskManager", 1, "isTaskFinished() task = null");
      return false;
    }
    UserTaskTable table = item.getTable();
    if (table != null)
    {
      Date storedDate = new Date(1000L * table.timeStamp);
      SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
      String storedDay = storedFormat.format(storedDate);
      long l = NetConnInfoCenter.getServerTime();
      SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
      Date today = new Date(1000L * l);
      String currentDay = todayFormat.format(today);
      if (WatchQQCustomizedController.productType == 111)
        QLog.d("UserTaskManager", 1, "isTaskFinished id=" + table.getTaskName() + " data=" + storedDay + " now=" + currentDay);
      if (storedDay.equals(currentDay))
      {
        table.hasFinished = true;
        return true;
      }
    }
    return false;
  }

  /**
   * True when the name contains any enum sub-task name. For the touch add-friend task the answer
   * becomes BLE support instead, so on devices without it that task is reported unrelated.
   */
  public boolean isTaskRelated(String taskName)
  {
    if (TextUtils.isEmpty(taskName))
      return false;
    boolean related = false;
    for (int j = 0; j < UserTaskConstants$UserTaskEnum.values().length; j++)
    {
      if (taskName.contains(UserTaskConstants$UserTaskEnum.values()[j].getSubTaskName()))
      {
        related = true;
        break;
      }
    }
    // adding friends by touch additionally depends on Bluetooth LE support
    if ((related) && (taskName.contains(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_TOUCH_ID.getSubTaskName())))
      return BLEUtils.isBleSupported();
    return related;
  }
}
