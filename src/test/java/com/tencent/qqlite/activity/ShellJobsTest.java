package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static com.tencent.qqlite.app.ServerLogin.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.RecentListAdapter;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.app.ServerLogin;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mqq.app.MobileQQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The phone shell's chat screen and conversation tab, against the server stand-in's accounts. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    private static boolean hasMsg(QQAppInterface app, String uin, String text) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (text.equals(((MessageRecord) o).msg)) return true;
        }
        return false;
    }

    @Test
    public void chatSendsTypedTextAndShowsIt() throws Exception {
        QQAppInterface alice = login("10001");
        Intent i = new Intent().putExtra("uin", "10002").putExtra("uintype", 0).putExtra("uinname", "bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        chat.input.setText("hi from chat");
        chat.findViewById(R.id.chat_send).performClick();
        await(() -> hasMsg(alice, "10002", "hi from chat") && chat.listView.getCount() == 1);
        assertEquals("hi from chat", ((TextView) chat.adapter.getView(0, null, chat.listView).findViewById(R.id.text)).getText().toString());
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface bob = login("10002");
        await(() -> hasMsg(bob, "10001", "hi from chat"));
    }

    @Test
    public void sentTextsPutTheChatOnTheSendersConversationList() throws Exception {
        login("10001");
        Conversation conv = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10003")).setup().get();
        for (String text : new String[] { "first to carol", "second to carol" }) {
            chat.input.setText(text);
            chat.findViewById(R.id.chat_send).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's refresh is put off a moment
            assertEquals("10003", ((RecentUser) conv.recentListAdapter.getItem(0)).uin);
            assertEquals(text, ((TextView) conv.recentListAdapter.getView(0, null, conv.recentListView)
                    .findViewById(R.id.recent_msg)).getText().toString());
        }
    }

    /** The conversation list's row of uin, once it is there. */
    public static View row(Conversation conv, String uin) throws InterruptedException {
        int[] at = { -1 };
        // the list's refresh is put off a moment
        await(() -> { ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            for (at[0] = 0; conv.recentListAdapter != null && at[0] < conv.recentListAdapter.getCount(); at[0]++)
                if (uin.equals(((RecentUser) conv.recentListAdapter.getItem(at[0])).uin)) return true;
            return false; });
        return conv.recentListAdapter.getView(at[0], null, conv.recentListView);
    }

    /**
     * The launcher's start with no account stored: the sign-in it leads to takes uin; the main screen that follows,
     * its start steps run, and the screens the start left behind stopped.
     */
    static ActivityController<MainActivity> signIn(String uin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, the screen being made is on top of its task
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(app, MainActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(top));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, StartTest.next(app, MainActivity.class)).setup();
        first.windowFocusChanged(true);
        Intent[] login = { null }; // it opens the sign-in once its runtime is made
        await(() -> { shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Intent x; login[0] == null && (x = shadowOf(app).getNextStartedActivity()) != null; )
                if (LoginActivity.class.getName().equals(x.getComponent().getClassName())) login[0] = x;
            return login[0] != null; });
        ActivityController<MainActivity> main = signInOn(Robolectric.buildActivity(LoginActivity.class, login[0]), uin);
        splash.pause().stop().destroy();
        first.pause().stop().destroy();
        return main;
    }

    /** Types uin and a password on the sign-in and taps its button: the main screen that opens, its start steps run. */
    public static ActivityController<MainActivity> signInOn(ActivityController<LoginActivity> login, String uin) throws Exception {
        LoginActivity a = login.setup().get();
        a.accountView.setText(uin);
        a.passwordView.setText("secret");
        a.findViewById(R.id.login).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                StartTest.next(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        login.pause().stop().destroy();
        QQAppInterface runtime = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        assertEquals(uin, runtime.getCurrentAccountUin());
        await(() -> runtime.initHandler.getStep() > QQInitHandler.STEP_GETMSG);
        return main;
    }

    /** Texts that come while the app runs in the background are told by one notification, titled with how many came. */
    @Test
    public void textsInTheBackgroundAreCountedOnceByTheNotification() throws Exception {
        ActivityController<MainActivity> main = signIn("10001");
        // Bob's texts go to the server as his app sends them (the signed-in app's encoder builds them)
        com.tencent.mobileqq.wear.WearLink link = new com.tencent.mobileqq.wear.WearLink();
        link.phone = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.pause().stop(); // its task went back
        assertTrue(link.phone.isBackground());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String[] titles = new String[2];
        for (int i = 0; i < titles.length; i++) {
            String text = "still up " + i + " " + System.nanoTime();
            link.peerSends("10002", "10001", text);
            int at = i;
            await(() -> { for (Notification n : shadowOf(nm).getAllNotifications()) {
                    if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                        titles[at] = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
                        return true;
                    }
                } return false; });
        }
        String piece = RuntimeEnvironment.getApplication().getString(R.string.num_piece);
        assertFalse(titles[0], titles[0].endsWith(piece + ")"));
        assertEquals(titles[0] + " (2" + piece + ")", titles[1]);
    }

    @Test
    public void conversationShowsUnreadChatAndOpensIt() throws Exception {
        login("10002").getMsgHandler().sendBuddyText("10001", "ping", 9, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Conversation conv = (Conversation) main.getFrame(0);
        RecentListAdapter adapter = conv.recentListAdapter;
        await(() -> adapter.getCount() > 0 && "10002".equals(((RecentUser) adapter.getItem(0)).uin));
        View row = adapter.getView(0, null, conv.recentListView);
        assertEquals("1", ((TextView) row.findViewById(R.id.recent_unread)).getText().toString());
        // a pull refreshes the list from the server; the header closes when the refresh has ended
        int pulls = Conversation.getRefleshRecentListCount(RuntimeEnvironment.getApplication(), "10001");
        pull(conv.recentListView);
        assertTrue(conv.isRefreshingRecent);
        assertEquals(pulls + 1, Conversation.getRefleshRecentListCount(RuntimeEnvironment.getApplication(), "10001"));
        await(() -> !conv.isRefreshingRecent);
        conv.itemClickListener.onItemClick(conv.recentListView, row, 1, 0);
        Intent open = StartTest.next(RuntimeEnvironment.getApplication(), ChatActivity.class);
        assertEquals("10002", open.getStringExtra("uin"));
    }

    /**
     * The main screen opened with the notification flag opens the screen it names only where other apps may open that
     * screen anyway, never a private one with the intent's extras; with no name it just opens.
     */
    @Test
    public void notificationTargetOpensNoPrivateScreen() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        Intent flagged = new Intent(app, MainActivity.class).putExtra("start_from_notification", true);
        Robolectric.buildActivity(MainActivity.class, new Intent(flagged).putExtra("notifcation_taget", ChatActivity.class.getName())
                .putExtra("uin", "10002")).setup();
        Robolectric.buildActivity(MainActivity.class, new Intent(flagged)).setup();
        Robolectric.buildActivity(MainActivity.class, new Intent(flagged).putExtra("notifcation_taget", ForwardRecentActivity.class.getName())).setup();
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (Intent x; (x = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(x.getComponent().getClassName());
        assertFalse(opened.toString(), opened.contains(ChatActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(ForwardRecentActivity.class.getName()));
    }
}
