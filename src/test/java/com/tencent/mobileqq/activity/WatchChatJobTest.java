package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.rebuild.FriendChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.TroopChatPie;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.Contacts;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The watch chat screen: its message page shows the chat's messages and the ones that come in. */
@RunWith(RobolectricTestRunner.class)
public class WatchChatJobTest {
    static ActivityController<ChatActivity> open(String uin, int type) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", uin).putExtra("uintype", type)).setup();
    }

    /** The watch home's contacts page, the friend or troop uin tapped there: the chat it opens. */
    public static ActivityController<ChatActivity> openFromHome(String uin) throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, WatchCycleJobTest.backToHome(SplashActivity.TAB_CONTACTS)).setup().get();
        Contacts contacts = (Contacts) home.getCurrentFrame();
        long[] at = { -1 };
        await(() -> {
            for (int g = 0; g < contacts.adapter.getGroupCount(); g++) {
                for (int c = 0; c < contacts.adapter.getChildrenCount(g); c++) {
                    Object o = contacts.adapter.getChild(g, c);
                    if (o instanceof Friends && uin.equals(((Friends) o).uin) || o instanceof TroopInfo && uin.equals(((TroopInfo) o).troopuin)) {
                        at[0] = ExpandableListView.getPackedPositionForChild(g, c);
                    }
                }
            }
            return at[0] != -1;
        });
        contacts.listView.expandGroup(ExpandableListView.getPackedPositionGroup(at[0]));
        contacts.listView.performItemClick(null, contacts.listView.getFlatListPosition(at[0]), 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    static boolean shows(ChatActivity chat, String text) {
        ListView list = (ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((ChatMessage) list.getAdapter().getItem(i)).msg)) return true;
        }
        return false;
    }

    @Test
    public void chatsShowTheirMessagesAndNewOnes() throws Exception {
        String fromCarol = "from carol " + System.nanoTime();
        login("10003");
        ActivityController<ChatActivity> c = open("10001", 0);
        c.get().getChatPie().sendText(fromCarol);
        assertTrue(shows(c.get(), fromCarol));
        // the first attempt goes out from the main looper
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        c.pause().stop().destroy();

        QQAppInterface alice = login("10001");
        await(() -> {
            for (Object o : alice.getMsgProxy().getMessageList("10003", 0)) if (fromCarol.equals(((MessageRecord) o).msg)) return true;
            return false;
        });
        c = open("10003", 0);
        ChatActivity chat = c.get();
        assertTrue(chat.getChatPie() instanceof FriendChatPie);
        assertSame(chat.getChatPie(), chat.getChatPie());
        assertTrue(shows(chat, fromCarol));
        // a message that comes in while the chat is open shows at once
        MessageRecord in = new MessageRecord();
        in.init("10001", "10003", "10003", "just now", MessageCache.getMessageCorrectTime(), -1000, 0, 1);
        alice.getMessageFacade().addMessage(in, "10001");
        await(() -> shows(chat, "just now"));
        c.pause().stop().destroy();

        // a stranger's chat and a troop's open on their own pies
        c = open("10099", 1001);
        assertEquals("10099", c.get().getChatPie().getSessionInfo().uin);
        c.pause().stop().destroy();
        c = open("300001", 1);
        assertTrue(c.get().getChatPie() instanceof TroopChatPie);
        assertEquals(1, c.get().getChatPie().getSessionInfo().uinType);
        assertTrue(((TextView) c.get().getFrame(0).findViewById(R.id.chat_title)).getText().length() > 0);
        c.pause().stop().destroy();
    }

    @Test
    public void homesMessagesAndContactsOpenTheWatchChat() throws Exception {
        String ping = "ping from bob " + System.nanoTime();
        login("10002").getMsgHandler().sendBuddyText("10001", ping, 9, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        login("10001");
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, WatchCycleJobTest.backToHome(SplashActivity.TAB_MESSAGES)).setup().get();
        Conversation conv = (Conversation) home.getCurrentFrame();
        int[] row = { -1 };
        await(() -> {
            for (int i = 0; i < conv.recentListAdapter.getCount(); i++) {
                if ("10002".equals(((RecentUser) conv.recentListAdapter.getItem(i)).uin)) row[0] = i;
            }
            return row[0] >= 0;
        });
        conv.itemClickListener.onItemClick(conv.recentListView, conv.recentListAdapter.getView(row[0], null, conv.recentListView),
                row[0] + conv.recentListView.getHeaderViewsCount(), 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, open).setup();
        assertTrue(c.get().getChatPie() instanceof FriendChatPie);
        await(() -> shows(c.get(), ping));
        c.pause().stop().destroy();

        ActivityController<ChatActivity> troop = openFromHome("300001");
        assertTrue(troop.get().getChatPie() instanceof TroopChatPie);
        assertEquals("300001", troop.get().getChatPie().getSessionInfo().uin);
        troop.pause().stop().destroy();
    }

    @Test
    public void facesOfAMessageShowAsTheirPicturesOnItsBubble() throws Exception {
        String faces = "\u0014\u0003 hi bob " + System.nanoTime() + " \u0014\u0005";
        login("10001").getMsgHandler().sendBuddyText("10002", faces, com.tencent.qqlite.service.MobileQQService.seq++, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        login("10002");
        ActivityController<ChatActivity> c = openFromHome("10001");
        await(() -> shows(c.get(), faces));
        ListView list = (ListView) c.get().getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        int row = 0;
        while (!faces.equals(((ChatMessage) list.getAdapter().getItem(row)).msg)) row++;
        CharSequence shown = bubbleText(list.getAdapter().getView(row, null, list));
        // the text as sent, its two faces drawn as pictures
        assertEquals(faces, shown.toString());
        assertEquals(2, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        c.pause().stop().destroy();
    }

    /** The text of the bubble (the row's text view that holds it). */
    static CharSequence bubbleText(android.view.View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CharSequence t = bubbleText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
