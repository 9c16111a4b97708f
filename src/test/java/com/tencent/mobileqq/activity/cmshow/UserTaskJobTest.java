package com.tencent.mobileqq.activity.cmshow;

import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ark.ArkAppCenter;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.task.model.UserTaskItem;
import com.tencent.mobileqq.task.presenter.IUserTaskContracts$IUserTaskView;
import com.tencent.mobileqq.task.presenter.UserTaskPresenter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** User tasks that a light app starts (its host screen hands the presenter its view) and that the app's screens finish. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskJobTest {
    /** The light app's host screen, as the light-app engine hands it to the presenter. */
    public static class Host extends BaseActivity implements IUserTaskContracts$IUserTaskView {
        public QQAppInterface getQQAppInterface() {
            return app;
        }
    }

    @Test
    public void aChatTaskStartedByALightAppIsFinishedByACallOnceADay() throws Exception {
        QQAppInterface app = login("10001");
        Host host = Robolectric.setupActivity(Host.class);
        UserTaskPresenter presenter = new UserTaskPresenter(host);
        List<Boolean> finished = new ArrayList<>();
        assertTrue(presenter.startMission("sport/chat_with_friends", "{}", finished::add));
        Intent home = shadowOf((Activity) host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab_index", -1));

        // as the call screen does once a call was made
        UserTaskManager tasks = (UserTaskManager) app.getManager(67);
        String chat = UserTaskConstants$UserTaskEnum.CHAT_WITH_FRIENDS.getSubTaskName();
        assertTrue(tasks.finishTask2(chat, null));
        assertEquals(List.of(true), finished);
        JSONObject told = new JSONObject(ArkAppCenter.getLastNotify("sport").getString("data"));
        assertTrue(told.getBoolean("task_finish"));

        // kept: a manager made again finds it finished today, and finishing again tells no one twice
        UserTaskItem item = new UserTaskManager(app).getTask("sport/chat_with_friends");
        assertNotNull(item);
        assertTrue(tasks.isTaskFinished2(item));
        assertTrue(tasks.finishTask2(chat, null));
        assertEquals(1, finished.size());
    }

    @Test
    public void aTaskNotStartedIsNotFinished() throws Exception {
        QQAppInterface app = login("10002");
        UserTaskManager tasks = (UserTaskManager) app.getManager(67);
        UserTaskManager.currentArkApp = "quiz";
        assertFalse(tasks.finishTask2(UserTaskConstants$UserTaskEnum.PK_WITH_FRIENDS.getSubTaskName(), null));
        assertFalse(new JSONObject(ArkAppCenter.getLastNotify("quiz").getString("data")).getBoolean("task_started"));
        assertFalse(new UserTaskPresenter(Robolectric.setupActivity(Host.class)).startMission("no-slash", "{}", null));
    }
}
