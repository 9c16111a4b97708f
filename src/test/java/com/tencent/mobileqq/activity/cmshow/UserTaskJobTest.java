package com.tencent.mobileqq.activity.cmshow;

import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ark.ArkAppActivity;
import com.tencent.ark.ArkAppCenter;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.task.model.UserTaskItem;
import com.tencent.mobileqq.activity.qcall.QCallStartActivity;
import com.tencent.module.IModule;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User tasks that a light app starts on its screen (the presenter's view) and that the app's screens finish. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskJobTest {
    /** The academy's light app as the find page's row opens it. */
    static ArkAppActivity openAcademy() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArkAppActivity.class).putExtra("appName", "com.tencent.watch.qqacademy")
                .putExtra("view", "intro_daily");
        return Robolectric.buildActivity(ArkAppActivity.class, open).setup().get();
    }

    @Test
    public void aChatTaskStartedByALightAppIsFinishedByACallOnceADay() throws Exception {
        QQAppInterface app = login("10001");
        ArkAppActivity academy = openAcademy();
        List<Boolean> finished = new ArrayList<>();
        // the light app starts its task (the engine's call): the watch home's messages open
        assertTrue(academy.startMission("com.tencent.watch.qqacademy/chat_with_friends", "{}", finished::add));
        Intent home = shadowOf((Activity) academy).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab_index", -1));

        // a call placed from a contact's call screen does the task
        Intent start = IModule.getModule("QCallAVChatting").createIntent(academy, new Object[] {"10002", "Bob"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        QCallStartActivity chooser = Robolectric.buildActivity(QCallStartActivity.class, start).setup().get();
        chooser.findViewById(R.id.jp).performClick();
        assertEquals(List.of(true), finished);
        JSONObject told = new JSONObject(ArkAppCenter.getLastNotify("com.tencent.watch.qqacademy").getString("data"));
        assertTrue(told.getBoolean("task_finish"));

        // kept: a manager made again finds it finished today, and finishing again tells no one twice
        UserTaskManager tasks = (UserTaskManager) app.getManager(67);
        UserTaskItem item = new UserTaskManager(app).getTask("com.tencent.watch.qqacademy/chat_with_friends");
        assertNotNull(item);
        assertTrue(tasks.isTaskFinished2(item));
        assertTrue(tasks.finishTask2(UserTaskConstants$UserTaskEnum.CHAT_WITH_FRIENDS.getSubTaskName(), null));
        assertEquals(1, finished.size());
    }

    @Test
    public void aTaskNotStartedIsNotFinished() throws Exception {
        QQAppInterface app = login("10002");
        UserTaskManager tasks = (UserTaskManager) app.getManager(67);
        UserTaskManager.currentArkApp = "quiz";
        assertFalse(tasks.finishTask2(UserTaskConstants$UserTaskEnum.PK_WITH_FRIENDS.getSubTaskName(), null));
        assertFalse(new JSONObject(ArkAppCenter.getLastNotify("quiz").getString("data")).getBoolean("task_started"));
        assertFalse(openAcademy().startMission("no-slash", "{}", null));
    }
}
