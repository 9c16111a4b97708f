package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;

import java.io.ByteArrayInputStream;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Chat settings opened from a chat: a friend's history in pages, searched and cleared; a discussion renamed. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionJobTest {
    private static ChatOptionActivity options(ChatActivity chat) {
        chat.openOptions();
        Intent i = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(ChatOptionActivity.class, i).setup().get();
    }

    /** The troop's message setting, chosen in its chat's settings. */
    private static void troopSetting(String troop, int setting) {
        ChatOptionActivity opt = options(Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", troop).putExtra("uintype", 1)).setup().get());
        opt.findViewById(R.id.group_msg_settings).performClick();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        opt.actionSheet.getWindow().getDecorView().findViewsWithText(found, opt.getString(setting), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void friendHistoryPagedSearchedAndCleared() throws Exception {
        login("10001").getMessageFacade().clearHistory("10003", 0);
        login("10003").getMsgHandler().sendBuddyText("10001", "hi Alice", 9, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface alice = login("10001");
        await(() -> alice.getMessageFacade().getMessageList("10003", 0).size() == 1);
        Intent carol = new Intent().putExtra("uin", "10003").putExtra("uinname", "Carol").putExtra("uintype", 0);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, carol).setup();
        for (int i = 0; i <= ChatHistory.PAGE_SIZE; i++) {
            c.get().sendText("note " + i);
        }
        ChatOptionActivity opt = options(c.get());
        assertEquals(1, opt.memberGrid.getAdapter().getCount());
        // the friend's cell opens the friend's profile card
        opt.memberGrid.getAdapter().getView(0, null, opt.memberGrid).performClick();
        ProfileActivity card = Robolectric.buildActivity(ProfileActivity.class, shadowOf(opt).getNextStartedActivity()).setup().get();
        assertEquals("10003", ((android.widget.TextView) card.findViewById(R.id.profile_uin)).getText().toString());
        opt.findViewById(R.id.relativeLayout31).performClick();
        Intent h = shadowOf(opt).getNextStartedActivity();
        assertEquals(ChatHistory.class.getName(), h.getComponent().getClassName());
        ChatHistory history = Robolectric.buildActivity(ChatHistory.class, h).setup().get();
        // the newest page holds the last PAGE_SIZE notes, the older one Carol's line, which names her, and the first note
        assertEquals(ChatHistory.PAGE_SIZE, history.adapter.getCount());
        assertTrue(history.adapter.getItem(0).endsWith("note 1"));
        history.findViewById(R.id.history_older).performClick();
        assertEquals(2, history.adapter.getCount());
        assertTrue(history.adapter.getItem(0), history.adapter.getItem(0).startsWith("Carol  ") && history.adapter.getItem(0).endsWith("hi Alice"));
        assertTrue(history.adapter.getItem(1).endsWith("note 0"));
        ((EditText) history.findViewById(R.id.history_search)).setText("note 2");
        assertEquals(2, history.adapter.getCount()); // note 2 and note 20
        ((EditText) history.findViewById(R.id.history_search)).setText("no such words");
        assertEquals(0, history.adapter.getCount());
        history.rightViewText.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(alice.getMessageFacade().getMessageList("10003", 0).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(opt).receiveResult(h, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(opt).getResultCode());
    }

    /**
     * A troop received without notice goes to the troop assistant, whose row lists it in place of its own, also after signing out and in:
     * the row is titled as the assistant and shows the troop's last text, its faces drawn, on one line; with notice again the row goes.
     */
    @Test
    public void troopReceivedWithoutNoticeGoesToTheTroopAssistant() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("troop 300778 10001 Quiet club\nmember 300778 10003\n".getBytes()));
        ActivityController<com.tencent.mobileqq.activity.MainActivity> main = ShellJobsTest.signIn("10003");
        troopSetting("300778", R.string.c2c_chat_msg_filter_receive);
        assertEquals(2, ((QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime()).getTroopFilterType("300778"));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        main.get().onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        ((android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0).performClick(); // sign out
        Intent signIn = StartTest.next(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        main.pause().stop().destroy();
        QQAppInterface alice = login("10001");
        alice.getMsgHandler().sendTroopText("300778", "quiet \u0014\u0002 and \u0014\n", com.tencent.qqlite.service.message.MessageCache.getMessageCorrectTime(), 0,
                false, (byte) 0, (byte) 0, (short) 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        Conversation conv = (Conversation) ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class, signIn), "10003").get().getFrame(0);
        QQAppInterface carolAgain = (QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime();
        // the server kept the setting: the sign-in's message settings bring it back
        await(() -> com.tencent.qqlite.utils.DBUtils.getDBUtils().getTroopFilterNum("300778", "10003", carolAgain.getApp()) == 2);
        await(() -> !carolAgain.getMessageFacade().getMessageList("300778", 1).isEmpty());
        // the troop's messages come in, into the troop assistant's row, which lists the troop
        View row = ShellJobsTest.row(conv, TroopAssistantManager.ASSISTANT_UIN);
        assertEquals(conv.getActivity().getString(R.string.troop_assistant_title), ((TextView) row.findViewById(R.id.recent_title)).getText().toString());
        TextView msg = (TextView) row.findViewById(R.id.recent_msg);
        assertEquals("Quiet club: quiet \u0014\u0002 and \u0014\n", msg.getText().toString());
        assertEquals(2, ((Spanned) msg.getText()).getSpans(0, msg.length(), ImageSpan.class).length);
        msg.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        msg.layout(0, 0, 1000, msg.getMeasuredHeight());
        assertEquals(1, msg.getLineCount());
        for (int i = 0; i < conv.recentListAdapter.getCount(); i++) {
            assertFalse("300778".equals(((com.tencent.qqlite.data.RecentUser) conv.recentListAdapter.getItem(i)).uin));
        }
        conv.itemClickListener.onItemClick(conv.recentListView, row, 1, 0);
        TroopAssistantActivity assistant = Robolectric.buildActivity(TroopAssistantActivity.class,
                StartTest.next(org.robolectric.RuntimeEnvironment.getApplication(), TroopAssistantActivity.class)).setup().get();
        assertEquals("Quiet club", firstText(assistant));
        troopSetting("300778", R.string.c2c_chat_msg_filter_notify);
        FriendManager fm = (FriendManager) carolAgain.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> fm.getRecentUser(TroopAssistantManager.ASSISTANT_UIN, TroopAssistantManager.ASSISTANT_TYPE) == null);
    }

    @Test
    public void quitDiscussionLeavesTheContactsTab() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("discussion 400779 10001 Picnic\ndmember 400779 10003\n".getBytes()));
        login("10003");
        Contacts contacts = (Contacts) Robolectric.buildActivity(com.tencent.mobileqq.activity.MainActivity.class).setup().get().getFrame(1);
        await(() -> { contacts.refreshList(com.tencent.qqlite.adapter.ContactsAdapter.REFRESH_ITEM_ALL); return listsDiscussion(contacts, "400779"); });
        Intent picnic = new Intent().putExtra("uin", "400779").putExtra("uinname", "Picnic").putExtra("uintype", 3000);
        ChatOptionActivity opt = options(Robolectric.buildActivity(ChatActivity.class, picnic).setup().get());
        opt.leaveLayout.performClick();
        java.util.ArrayList<android.view.View> quit = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(quit, opt.getString(R.string.quit_discuss),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        quit.get(quit.size() - 1).performClick(); // the button, below the title that names it too
        await(() -> { contacts.refreshList(com.tencent.qqlite.adapter.ContactsAdapter.REFRESH_ITEM_ALL); return !listsDiscussion(contacts, "400779"); });
    }

    private static boolean listsDiscussion(Contacts c, String uin) {
        for (int g = 0; c.adapter != null && g < c.adapter.getGroupCount(); g++) {
            for (int i = 0; i < c.adapter.getChildrenCount(g); i++) {
                Object o = c.adapter.getChild(g, i);
                if (o instanceof DiscussionInfo && uin.equals(((DiscussionInfo) o).uin)) return true;
            }
        }
        return false;
    }

    /** The first row's text of the screen's list. */
    private static String firstText(android.app.Activity a) {
        android.widget.ListView list = TroopsJobTest.first(a.findViewById(android.R.id.content), android.widget.ListView.class);
        return list.getAdapter().getItem(0).toString();
    }

    @Test
    public void discussionRenamed() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("discussion 400777 10001 Tea\ndmember 400777 10002\n".getBytes()));
        QQAppInterface alice = login("10001");
        Intent tea = new Intent().putExtra("uin", "400777").putExtra("uinname", "Tea").putExtra("uintype", 3000);
        ChatOptionActivity opt = options(Robolectric.buildActivity(ChatActivity.class, tea).setup().get());
        await(() -> opt.memberList.size() == 2);
        opt.findViewById(R.id.discussion_name_layout).performClick();
        Intent edit = shadowOf(opt).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // an empty name is not sent
        shadowOf(opt).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", ""));
        assertFalse(opt.progressDialog != null && opt.progressDialog.isShowing());
        shadowOf(opt).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", "Tea time"));
        ShadowLooper.idleMainLooper();
        FriendManager fm = (FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> "Tea time".equals(fm.findDiscussionInfo("400777").discussionName));
        await(() -> "Tea time".equals(opt.titleNameView.getText().toString()));
    }
}
