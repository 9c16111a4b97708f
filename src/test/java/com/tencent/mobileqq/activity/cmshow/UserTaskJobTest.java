package com.tencent.mobileqq.activity.cmshow;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SearchAddFriendActivity;
import com.tencent.mobileqq.activity.StrangerSettingTab;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.mobileqq.activity.WatchStartJobTest;
import com.tencent.qqlite.activity.AddFriendLogicActivity;
import org.robolectric.shadows.ShadowLooper;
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

    /** The light app's "add a friend by number": the number search finds a stranger, whose page asks to add him; the task finishes once the request went. */
    @Test
    public void addAFriendByNumberFinishesWhenTheStrangersPageSentTheRequest() throws Exception {
        // Carol, from the watch's launcher; the find page's academy row opens the light app
        SplashActivity home = WatchStartJobTest.startSignedIn("10003").get();
        String prefix = "10003QQAcademy";
        await(() -> !home.getSharedPreferences(prefix, 0).getString(prefix + "appName", "").isEmpty());
        WatchStartJobTest.page(home, SplashActivity.TAB_FIND);
        ListView rows = home.findViewById(R.id.find_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if ("com.tencent.watch.qqacademy".equals(((FindFrameAppInfo) row.getTag(R.id.find_app_info)).appName)) row.performClick();
        }
        ArkAppActivity academy = Robolectric.buildActivity(ArkAppActivity.class, WatchStartJobTest.next(ArkAppActivity.class)).setup().get();
        List<Boolean> finished = new ArrayList<>();
        // the light app starts its task (the engine's call): the number search opens
        assertTrue(academy.startMission("com.tencent.watch.qqacademy/add_friend_by_number", "{}", finished::add));
        SearchAddFriendActivity search = Robolectric.buildActivity(SearchAddFriendActivity.class, WatchStartJobTest.next(SearchAddFriendActivity.class)).setup().get();
        int[] digits = { R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.digit_5,
                R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9 };
        for (char c : "10009".toCharArray()) search.findViewById(digits[c - '0']).performClick();
        search.findViewById(R.id.next_button).performClick();
        // Dave, a stranger: his page, whose settings page asks to add him
        Intent page = WatchStartJobTest.next(ChatActivity.class);
        assertEquals("10009", page.getStringExtra("uin"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, page).setup().get();
        chat.getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_action).performClick();
        assertTrue(chat.getCurrentFrame() instanceof StrangerSettingTab);
        ((LinearLayout) chat.getCurrentFrame().findViewById(R.id.fe)).getChildAt(0).performClick();
        Intent ask = WatchStartJobTest.next(AddFriendLogicActivity.class);
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class, ask).setup().get();
        add.rightViewText.performClick();
        await(add::isFinishing);
        assertEquals(List.of(), finished);
        shadowOf(chat).receiveResult(ask, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // the request went: the task is finished, the light app told, the search closed
        assertEquals(List.of(true), finished);
        assertTrue(new JSONObject(ArkAppCenter.getLastNotify("com.tencent.watch.qqacademy").getString("data")).getBoolean("task_finish"));
        ShadowLooper.idleMainLooper();
        assertTrue(search.isFinishing());
    }
}
