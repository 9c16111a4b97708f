package com.tencent.qqacademy;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ark.ArkAppActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.WatchCycleJobTest;
import com.tencent.mobileqq.activity.WatchStartJobTest;
import com.tencent.ark.ArkAppCenter;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.activity.ShellJobsTest;
import com.tencent.qqlite.activity.SystemMsgActivity;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The academy's activity, fetched at each sign-in from the server's packets through the codec, on the find page's row. */
@RunWith(RobolectricTestRunner.class)
public class AcademyJobTest {
    /** The find page's academy row of the account signed in: its activity, fetched at sign-in through the codec of that account's runtime. */
    private static Intent academyRowOpened(QQAppInterface app) throws Exception {
        String prefix = app.getCurrentAccountUin() + "QQAcademy";
        await(() -> !app.getApp().getSharedPreferences(prefix, 0).getString(prefix + "appName", "").isEmpty());
        Application ctx = RuntimeEnvironment.getApplication();
        // the home, paged to its find page
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, WatchCycleJobTest.backToHome(SplashActivity.TAB_MESSAGES)).setup().get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(SplashActivity.TAB_FIND);
        View row = WatchCycleJobTest.findRow(home.findViewById(R.id.find_list), "com.tencent.watch.qqacademy");
        // the server's activity, titled by its tag
        assertEquals("Quiz week", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        row.performClick();
        return shadowOf(ctx).getNextStartedActivity();
    }

    @Test
    public void theFindPagesAcademyRowOpensTheActivityAfterEachSignIn() throws Exception {
        Intent open = academyRowOpened(login("10001"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.tencent.watch.qqacademy", open.getStringExtra("appName"));
        assertTrue(new JSONObject(open.getStringExtra("metaData")).getJSONObject("data").getString("activity_intro").startsWith("One question"));
        // another account signed in: its runtime's packets go through the codec too
        open = academyRowOpened(login("10002"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(new JSONObject(open.getStringExtra("metaData")).has("data"));
    }

    private static final String APP = "com.tencent.watch.qqacademy";

    /** While no activity runs, the find page's academy row shows the daily card of each account signed in from the watch's launcher. */
    @Test
    public void theFindPageShowsTheDailyCardOfTheAccountSignedIn() throws Exception {
        LocalServer.get().academyActivity(false);
        try {
            for (String uin : new String[] { "10001", "10002" }) {
                SplashActivity home = WatchStartJobTest.startSignedIn(uin).get();
                FriendsManagerImp friends = (FriendsManagerImp) home.app.getManager(QQAppInterface.FRIEND_MANAGER);
                int n = 0;
                for (String other : new String[] { "10001", "10002", "10003", "10009", "18001", "18002" }) n += friends.isFriend(other) ? 1 : 0;
                String count = "Friends: " + n;
                WatchStartJobTest.page(home, SplashActivity.TAB_FIND);
                ListView list = home.findViewById(R.id.find_list);
                await(() -> count.equals(((TextView) WatchCycleJobTest.findRow(list, APP).findViewById(R.id.app_subtitle)).getText().toString()));
                WatchCycleJobTest.findRow(list, APP).performClick();
                Intent open = WatchStartJobTest.next(ArkAppActivity.class);
                assertEquals("intro_daily", open.getStringExtra("view"));
                assertTrue(new JSONObject(open.getStringExtra("metaData")).getJSONObject("data").getBoolean("daily"));
                home.app.logout(mqq.app.Constants.LogoutReason.user);
            }
        } finally {
            LocalServer.get().academyActivity(true);
        }
    }

    /** The game server's pushes: a question reaches the open light app, an activity's start fetches the activity anew and tells of it. */
    @Test
    public void theAcademyPushesReachTheLightAppAndFetchTheActivity() throws Exception {
        // an account of its own: its notices stay among its system messages
        LocalServer.get().load(new java.io.ByteArrayInputStream("account 10843 Erin\n".getBytes()));
        SplashActivity home = WatchStartJobTest.startSignedIn("10843").get();
        await(() -> !home.getSharedPreferences("10843QQAcademy", 0).getString("10843QQAcademyappName", "").isEmpty());
        WatchStartJobTest.page(home, SplashActivity.TAB_FIND);
        WatchCycleJobTest.findRow(home.findViewById(R.id.find_list), APP).performClick();
        Intent found = WatchStartJobTest.next(ArkAppActivity.class);
        Robolectric.buildActivity(ArkAppActivity.class, found).setup();
        LocalServer.get().academyPush(10843, 6, "Two and two?", "3", "4");
        await(() -> ArkAppCenter.getLastNotify(APP) != null && ArkAppCenter.getLastNotify(APP).getString("data").contains("Two and two?"));
        int told = AcademyUtil.getActivityCount();
        LocalServer.get().academyPush(10843, 1, "");
        await(() -> AcademyUtil.getActivityCount() > told);
        // signed out and in again, the phone's main screen, opened once the start's steps are done, fetches the messages anew
        home.app.logout(mqq.app.Constants.LogoutReason.user);
        QQAppInterface app = WatchStartJobTest.startSignedIn("10843").get().app;
        await(() -> app.initHandler.getStep() == QQInitHandler.STEP_FIN);
        Conversation conv = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        // its system messages: the notice reads as the activity's title and subtitle, and opens the light app as the find page does
        View row = ShellJobsTest.row(conv, "9998");
        assertEquals("Quiz week\nThe quiz week has begun", ((TextView) row.findViewById(R.id.recent_msg)).getText().toString());
        conv.itemClickListener.onItemClick(conv.recentListView, row, 1, 0);
        SystemMsgActivity notices = Robolectric.buildActivity(SystemMsgActivity.class, WatchStartJobTest.next(SystemMsgActivity.class)).setup().get();
        assertEquals("Quiz week\nThe quiz week has begun", notices.adapter.getItem(0));
        shadowOf((ListView) notices.findViewById(R.id.system_msg_list)).performItemClick(0);
        Intent open = WatchStartJobTest.next(ArkAppActivity.class);
        assertEquals(APP, open.getStringExtra("appName"));
        assertEquals(found.getStringExtra("view"), open.getStringExtra("view"));
        assertTrue(new JSONObject(open.getStringExtra("metaData")).getJSONObject("data").getString("activity_intro").startsWith("One question"));
        // no push was handed twice: a new question comes after the old ones, and no notice was filed again
        LocalServer.get().academyPush(10843, 6, "Three and three?", "5", "6");
        await(() -> ArkAppCenter.getLastNotify(APP).getString("data").contains("Three and three?"));
        assertEquals(told + 1, AcademyUtil.getActivityCount());
    }
}
